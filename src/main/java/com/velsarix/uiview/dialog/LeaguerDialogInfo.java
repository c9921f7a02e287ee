/*
 * Plain mutable holder that pairs a title, content text, checked and enabled flags and an integer
 * mode with a JuLeaguer. Its fields are read and written only through getters and setters, and
 * nothing here checks or links them, so any meaning of mode comes from the callers.
 */
package com.velsarix.uiview.dialog;

import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

public class LeaguerDialogInfo {
    private String title;
    private String content;
    private boolean checked;
    private boolean enabled;
    /**
     * Defaults to 0, and both flags default to false, until a setter runs.
     */
    private int mode;

    /**
     * The setter stores the reference it is given, so later changes to that object show through
     * getLeaguer.
     */
    private JuLeaguer leaguer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public JuLeaguer getLeaguer() {
        return leaguer;
    }

    public void setLeaguer(JuLeaguer leaguer) {
        this.leaguer = leaguer;
    }
}
