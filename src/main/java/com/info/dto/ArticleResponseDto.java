package com.info.dto;

/** One article of a lost/theft search result (Gson, keys as the server sends them). */
public class ArticleResponseDto {
    private int ArticleTypeId;
    private String ArticleName, ArticleNo, SimNo_Other;

    public int getArticleTypeId() { return ArticleTypeId; }
    public String getArticleName() { return ArticleName; }
    public String getArticleNo() { return ArticleNo; }
    public String getSimNo_Other() { return SimNo_Other; }
}
