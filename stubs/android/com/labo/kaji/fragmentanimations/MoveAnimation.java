// Stand-in for the fragment-animations library's MoveAnimation, which no registry serves:
// only the members the app calls, a plain translate animation of the fragment's own view.
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MoveAnimation {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    /**
     * Moves the view in from the given side when entering, out towards it when leaving.
     * UP comes from (and goes to) below, DOWN from above, LEFT from the right, RIGHT from the left.
     */
    public static Animation create(int direction, boolean enter, long duration) {
        float x = 0f;
        float y = 0f;
        switch (direction) {
            case UP: y = 1f; break;
            case DOWN: y = -1f; break;
            case LEFT: x = 1f; break;
            case RIGHT: x = -1f; break;
        }
        if (!enter) {
            x = -x;
            y = -y;
        }
        TranslateAnimation animation = enter
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, y, Animation.RELATIVE_TO_SELF, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, x,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, y);
        animation.setDuration(duration);
        return animation;
    }
}
