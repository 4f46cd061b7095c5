package com.eldero.zhixueu.bean;

import java.util.List;

/**
 * @ClassName ReadArticleListEntity
 * @Description 文章列表
 */
public class ReadArticleListEntity  {

    /**
     * list stays null until it is assigned; no empty list is created.
     */
    public List<ReadArticleEntity> list;


}
