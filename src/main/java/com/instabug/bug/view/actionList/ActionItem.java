/*
 * Holds one entry of an action list: a display string, an int resource id for its icon, and a
 * Runnable to run when the entry is chosen. getText returns the string, getIconRes returns the int
 * and getAction returns the Runnable.
 */
package com.instabug.bug.view.actionList;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import java.io.Serializable;

public final class ActionItem implements Serializable {
    private String action;
    /**
     * Transient, so serialization skips the Runnable and it does not survive a serialize and
     * deserialize round trip, while the two other fields do.
     */
    private transient Runnable iconRes;
    private int text;

    public ActionItem(String action, @DrawableRes int text,@NonNull Runnable iconRes){
        this.action=action;
        this.iconRes=iconRes;
        this.text=text;
    }

    /**
     *
     * @return the action runnable
     */
    public final @NonNull Runnable getAction(){
        return iconRes;
    }

    /**
     * @return action text
     */
    public final String getText(){
        return this.action;
    }

    /**
     * @return drawable icon resource id
     */
    public final int getIconRes(){
        return text;
    }

}
