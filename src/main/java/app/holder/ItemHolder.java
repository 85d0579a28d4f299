/*
 * One object per open comments sheet, filled field by field by its creator, that lets comment rows
 * reach back to the post row, its position and its adapter.
 */
package app.holder;

import java.util.ArrayList;

import app.adapter.FeedAdapter;
import app.adapter.ItemAdapter;
import app.model.Post;

/**
 * A post row together with its comments: the list adapter and row position of the post, the
 * comments shown under it and their adapter.
 */
public class ItemHolder {
    public ItemAdapter adapter;
    public int position;
    public Post post;
    public ArrayList comments;
    public FeedAdapter commentsAdapter;
}
