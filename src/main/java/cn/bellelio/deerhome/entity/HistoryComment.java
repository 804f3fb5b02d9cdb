/*
 * Adds nothing to ArticleComment; it is a distinct type with the same members.
 */
package cn.bellelio.deerhome.entity;

public class HistoryComment extends ArticleComment {
}
