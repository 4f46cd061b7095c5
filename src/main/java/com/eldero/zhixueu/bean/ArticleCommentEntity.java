/*
 * Wraps a list of ArticleCommentItemEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ArticleCommentEntity {
    public List<ArticleCommentItemEntity> list;
}
