/*
 * Holds one thought shown as a card: its text, author, favourite value, author id and row id, all
 * set once by the constructor and only read afterwards. It also carries two optional listeners
 * that other code attaches and later fetches, to react when the card is dismissed or clicked.
 */
package com.alratia.thoughts;

public class CardModel {


    private String content;
    private String author;
    private String fav;
    private String author_id;
    private String tid;

    /**
     * Both listeners start null and stay null until set, so callers of either getter must check
     * before invoking.
     */
    private OnCardDismissedListener mOnCardDismissedListener = null;
    private OnClickListener mOnClickListener = null;

    /**
     * The third argument is the thought's row id, returned by getColID.
     */
    public CardModel(String content,String author,String tid, String fav, String author_id) {
        this.content = content;
        this.author = author;
        this.tid = tid;
        this.fav=fav;
        this.author_id=author_id;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }
    public String getAuthorID() {
        return author_id;
    }
    public String getFav() {
        return fav;
    }
    public String getColID() {
        return tid;
    }

    public void setOnCardDismissedListener(OnCardDismissedListener listener) {
        this.mOnCardDismissedListener = listener;
    }

    public OnCardDismissedListener getOnCardDismissedListener() {
        return this.mOnCardDismissedListener;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    public OnClickListener getOnClickListener() {
        return this.mOnClickListener;
    }

    /**
     * A dismissal is reported as one of two outcomes, so a listener gets no argument saying which
     * way it went.
     */
    public interface OnCardDismissedListener {
        void onLike();

        void onDislike();
    }

    public interface OnClickListener {
        void OnClickListener();
    }
}
