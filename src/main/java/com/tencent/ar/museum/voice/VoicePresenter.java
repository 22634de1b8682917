/*
 * Feeds the hot-content view with fixed sample data. The constructor builds one hot comment and
 * one attraction, then sends six references to the comment and three to the attraction as a
 * refresh. loadMore repeats the cached comment until loadedCount reaches six. Once that limit is
 * hit, or no comment is cached, it sends a non-refresh update with both lists null. Every delivery
 * goes through notifyLoaded, and detach unhooks the model's engine listener.
 */
package com.tencent.ar.museum.voice;

import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.CommentUserInfo;
import com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta;
import com.tencent.ar.museum.model.callback.EmptyCallback;
import com.tencent.ar.museum.model.manager.ExhibitModel;
import com.tencent.ar.museum.voice.contract.HotContentContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现类
 */
public final class VoicePresenter implements HotContentContract.HotContentPresenter, EmptyCallback {
    /**
     * Set once in the constructor; it receives both the presenter and every data delivery.
     */
    private HotContentContract.HotContentView view;
    /**
     * loadMore does nothing while this is null; detach reaches through it to the engine.
     */
    private ExhibitModel model;

    /**
     * Populates sample hot comments and attractions and shows them.
     */
    public VoicePresenter(HotContentContract.HotContentView view) {
        this.view = view;
        // The view learns its presenter before the first showHotContent call below.
        this.view.setPresenter(this);
        this.model = new ExhibitModel();
        model.setCallback(this);
        // Starting at zero lets the first loadMore call add six comments.
        loadedCount = 0;
        ArrayList<DisHotCommentMeta> commentMetas = new ArrayList<>();
        ArrayList<DisHotAttrMeta> disHotAttrMetas = new ArrayList<>();

        CommentUserInfo postUser = new CommentUserInfo();
        postUser.setEAccountType(1);
        postUser.setSNickname("XXXX");
        postUser.setSUserId("123456789");
        postUser.setSFaceIcon("http://avatar.example/face.png");

        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setSCommentId("蒙娜丽莎");
        commentInfo.setStPostUser(postUser);
        commentInfo.setSText("蒙娜丽莎离我们太过遥远，时间和空间都打扰了我们亲近她的情绪，似乎我们也并非必须要亲近她，做到理解也算是对十六世纪初那位老人遥遥致以敬意了.要知道达芬奇花了四年时间才完成了《蒙娜丽莎》，却没有把它交给委托人，一直带在了自己的身边，直到去世。");

        DisHotCommentMeta meta = new DisHotCommentMeta();
        meta.setSPicUrl("http://img.example/pic/sample_720.jpg");
        meta.setSCommentInfo(commentInfo);
        meta.setSName("蒙娜丽莎");
        meta.setIObjectId(20001437);
        meta.setIObjectType(30002);

        // Shares its object id and type with the comment meta above.
        DisHotAttrMeta attrMeta = new DisHotAttrMeta();
        attrMeta.setIBrowse(3568);
        attrMeta.setIObjectId(20001437);
        attrMeta.setIObjectType(30002);
        attrMeta.setSPicUrl("http://img.example/pic/sample_720.jpg");
        attrMeta.setSName("蒙娜丽莎");
        attrMeta.setSCreator("文森特-梵高");
        attrMeta.setSDate("1867");
        attrMeta.setEPushType(4);
        // loadMore repeats this same meta when loading more.
        cachedComment = meta;
        // Adds the same object each time, so all six entries are one instance.
        for (int i = 0; i < 6; i++) {
            commentMetas.add(meta);
        }
        for (int i = 0; i < 3; i++) {
            disHotAttrMetas.add(attrMeta);
        }
        notifyLoaded(true, disHotAttrMetas, commentMetas);
    }

    /**
     * Null lists pass through unchanged to the view, meaning no items of that kind in this
     * delivery.
     */
    private void notifyLoaded(boolean refresh, List<DisHotAttrMeta> disHotAttrMetas,
                              List<DisHotCommentMeta> disHotCommentMetas) {
        Logger.debug("ARAllVoicePresenter", "onARAllVoiceLoadedFinished error: 0 allHotAttrInfo = " + disHotAttrMetas + " allHotCommentInfo = " + disHotCommentMetas);
        view.showHotContent(refresh, disHotAttrMetas, disHotCommentMetas);
    }

    // sample comment repeated when loading more
    DisHotCommentMeta cachedComment;
    // number of comments added by loading more
    int loadedCount = 0;

    @Override
    public final void attach(Object context) {
    }

    @Override
    public final void detach() {
        ExhibitModel model = this.model;
        // The listener is removed through the engine before the engine reference is cleared, so
        // engine must be non-null on entry.
        model.engine.removeListener(model.engineCallback);
        model.engine = null;
    }

    @Override
    public final void loadMore() {
        if (model != null) {
            // After the constructor sets the count to zero, the first call adds six and leaves
            // loadedCount at 6, so every later call lands here.
            if (cachedComment == null || loadedCount >= 6) {
                notifyLoaded(false, null, null);
            } else {
                ArrayList<DisHotCommentMeta> commentMetas = new ArrayList<>();
                while (loadedCount < 6){
                    commentMetas.add(cachedComment);
                    loadedCount++;
                }
                notifyLoaded(false, null, commentMetas);
            }
        }
    }
}
