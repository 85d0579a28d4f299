/*
 * Subclasses implement refresh to redraw from selectedId and selectedTitle.
 */
package app.ui;

/**
 * A screen that lets the user pick one entry from an option list (ActionClickListener's list
 * dialog): it keeps the picked id and title and redraws itself.
 */
public abstract class OptionHost {
    public int selectedId;
    public String selectedTitle;

    public abstract void refresh();
}
