/*
 * Wraps a list of ArticleEntity records in one holder object.
 */
package com.eldero.zhixueu.bean;

import java.util.List;

public class ArticleListEntity {
    public List<ArticleEntity> list;
}
