/*
 * Pairs a Pose with a validity state and composes poses while carrying that state along. When two
 * states combine, the result keeps the one declared earlier in State, so any UNKNOWN or INVALID
 * input lowers the result. The static compose keeps only rhs's state.
 */
package com.tencent.tar.markerless;

import com.tencent.tar.Pose;

public class StatefulPose {
    private static final String TAG = "StatefulPose";
    public Pose pose = null;
    public State state = State.UNKNOWN;

    public StatefulPose(Pose pose) {
        this(pose, State.VALID);
    }

    public StatefulPose(Pose pose, int state) {
        this(pose, fromNativeState(state));
    }

    public StatefulPose(Pose pose, State state) {
        this.pose = pose;
        this.state = state;
    }

    static StatefulPose compose(Pose lhs, StatefulPose rhs) {
        lhs = lhs.compose(rhs.pose);
        return new StatefulPose(lhs, rhs.state);
    }

    /**
     * Only code 0 maps to VALID; every other value, negative ones included, becomes INVALID.
     */
    static State fromNativeState(int state) {
        switch (state) {
            case 0:
                return State.VALID;
            default:
                return State.INVALID;
        }
    }

    static State lesser(State state1, State state2) {
        return state1.ordinal()<state2.ordinal() ? state1 : state2;
    }

    StatefulPose compose(Pose other) {
        Pose newPose = pose.compose(other);
        return new StatefulPose(newPose, state);
    }

    StatefulPose compose(StatefulPose other) {
        Pose newPose = pose.compose(other.pose);
        State newState = lesser(state, other.state);
        return new StatefulPose(newPose, newState);
    }

    public boolean isValid() {
        return state == State.VALID;
    }

    /**
     * Declaration order is the ranking that lesser uses, so reordering these constants changes
     * composed states.
     */
    public enum State {
        UNKNOWN,
        INVALID,
        INITIALIZING,
        VALID
    }
}
