/*
 * Owns the random-access file that segment data is written into at arbitrary offsets. open()
 * creates a temporary file at the save path plus TEMP_FILE_SUFFIX, creating parent directories and
 * pre-sizing it to the full length, unless the final file already exists, in which case that file
 * is opened directly. write() seeks and writes under the object lock. close(true) renames the
 * temporary file to the save path. Callers use open(), then write() as often as needed, then
 * close().
 */
package com.tencent.downloadsdk;

import android.text.TextUtils;

import com.tencent.downloadsdk.util.DownloadLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public class SegFileWriter {
    private static final String TAG = "SegFileWriter";

    /**
     * Appended to the save path to name the in-progress file; DownloadWriteFile uses it for its
     * existence checks and cleanup.
     */
    public final static String  TEMP_FILE_SUFFIX  = ".yyb";

    private RandomAccessFile    mAccessFile      = null;
    private File                mTempFile;

    private FileDescriptor      mFileDescriptor;

    private String              mSavePath        = null;
    private String              mTempPath      = null;

    /**
     * Returns true only if an open file was closed; with nothing open it returns false.
     * returnSavePath chooses whether the temp file is then moved to the save path.
     */
    public synchronized boolean close(boolean returnSavePath) {
        boolean bRet = false;

        DownloadLog.info( TAG , "close!" );

        if ( mAccessFile != null ) {
            try {
                mAccessFile.close();

                mAccessFile = null;

                if ( returnSavePath ) {
                    String tempPath = mTempPath;
                    String savePath = mSavePath;

                    if (!TextUtils.isEmpty( tempPath ) && !TextUtils.isEmpty( savePath )) {
                        File f = new File( tempPath );
                        f.renameTo( new File( savePath ) );
                    }
                }

                bRet = true;
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }

        return bRet;
    }

    public synchronized boolean open( String savePath, long fileTotalLen ) {
        DownloadLog.info( TAG , "save path:" + savePath );

        mSavePath = savePath;
        mTempPath = savePath + TEMP_FILE_SUFFIX;

        if ( !TextUtils.isEmpty( mSavePath ) ) {
            File tmpFile = new File( savePath );
            // An existing final file is reopened in place without resizing; otherwise the temp
            // file is created and pre-sized.
            if ( !tmpFile.exists() ) { // 这里需要区分打开已下载文件和正在下载文件
                try {
                    mTempFile = new File( mTempPath );

                    File parent = mTempFile.getParentFile();
                    if ( !parent.exists() ) {
                        parent.mkdirs();
                    }

                    mAccessFile = new RandomAccessFile( mTempFile, "rw" );
                    // Pre-allocating the full length lets segments be written at any offset in any
                    // order.
                    mAccessFile.setLength( fileTotalLen );

                    mFileDescriptor = mAccessFile.getFD();
                    return true;
                } catch ( FileNotFoundException e ) {
                    e.printStackTrace();
                } catch ( IOException e ) {
                    e.printStackTrace();
                    // Closing here releases the handle if the file was opened before the failure;
                    // the temp file stays on disk.
                    close(false);
                } catch ( OutOfMemoryError oom ) {
                    oom.printStackTrace();
                    close(false);
                }

            } else {
                try {
                    // mTempFile points at the final file here, so write()'s existence check
                    // follows the file actually opened.
                    mTempFile = new File( savePath );
                    mAccessFile = new RandomAccessFile( savePath, "rw" );

                    mFileDescriptor = mAccessFile.getFD();
                    return true;
                } catch ( FileNotFoundException e ) {
                    e.printStackTrace();

                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Forces written bytes to the storage device; false if no file is open or the sync fails.
     */
    public boolean sync() {
        boolean bRet = false;
        try {
            if ( mFileDescriptor != null ) {
                mFileDescriptor.sync();
                bRet = true;
            }
        } catch ( SyncFailedException e ) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Writes writeLen bytes at offset; false if nothing is open, data is null or empty, the file
     * has been removed from disk, or the write throws.
     */
    public synchronized boolean write( byte[] data, int writeLen, long offset ) {
        boolean bRet = false;

        if ( mAccessFile == null || data == null || data.length <= 0 || !mTempFile.exists() ) {
            return false;
        }

        try {
            mAccessFile.seek( offset );
            mAccessFile.write( data, 0, writeLen );

            bRet = true;

        } catch ( IOException e ) {
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return bRet;
    }

}
