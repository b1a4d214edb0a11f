/*
 * Holds one user comment on an album and serves as a Visitable list item. Besides author name,
 * avatar, text, date and upvote count, it carries ids for the comment, the album, the author's
 * account and a reply, plus the Reply object itself. type hands the comment to
 * TypeFactory.type(Comment), which yields its view type.
 */
package com.lannero.music.bean.comment;

import com.lannero.music.bean.TypeFactory;
import com.lannero.music.bean.Visitable;

/**
 * 用户评论
 */
public class Comment implements Visitable {
    private String customerName;
    private long commentid;
    private long replyid;
    /**
     * The reply object sits beside replyid; neither is derived from the other in this class.
     */
    private Reply reply;
    private long accountNo;
    //点赞数
    private int upvote;
    private String wxavatar;
    /**
     * Held as a long; nothing here fixes its unit.
     */
    private long date;
    private String comment;
    private long albumid;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public long getCommentid() {
        return commentid;
    }

    public void setCommentid(long commentid) {
        this.commentid = commentid;
    }

    public long getReplyid() {
        return replyid;
    }

    public void setReplyid(int replyid) {
        this.replyid = replyid;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    public long getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(long accountNo) {
        this.accountNo = accountNo;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public String getWxavatar() {
        return wxavatar;
    }

    public void setWxavatar(String wxavatar) {
        this.wxavatar = wxavatar;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getAlbumid() {
        return albumid;
    }

    public void setAlbumid(long albumid) {
        this.albumid = albumid;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        // Here this has static type Comment, so overload resolution picks type(Comment) at compile
        // time.
        return typeFactory.type(this);
    }

    @Override
    public String toString() {
        // The nested reply is printed through Reply's own toString, and any null field prints as
        // null.
        return "Comment{" +
                "customerName='" + customerName + '\'' +
                ", commentid=" + commentid +
                ", replyid=" + replyid +
                ", reply=" + reply +
                ", accountNo=" + accountNo +
                ", upvote=" + upvote +
                ", wxavatar='" + wxavatar + '\'' +
                ", date=" + date +
                ", comment='" + comment + '\'' +
                ", albumid=" + albumid +
                '}';
    }
}
