package com.alratia.thoughts;

public class CardModel {


    private String content;
    private String author;
    private String fav;
    private String author_id;
    private String tid;

    /**
     * Both listeners start null, so callers of the getters must handle null until a setter has
     * run.
     */
    private OnCardDismissedListener mOnCardDismissedListener = null;
    private OnClickListener mOnClickListener = null;

    /**
     * Arguments are stored out of parameter order: c becomes tid (returned by getColID), av
     * becomes fav and a_id becomes author_id.
     */
    public CardModel(String t,String a,String c, String av, String a_id) {
        content = t;
        author = a;
        tid = c;
        fav=av;
        author_id=a_id;
    }

    public String getcontent() {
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

    public interface OnCardDismissedListener {
        void onLike();

        void onDislike();
    }

    public interface OnClickListener {
        void OnClickListener();
    }
}
