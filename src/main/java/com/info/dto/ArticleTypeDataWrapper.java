/*
 * Wraps a list of article types in one Serializable object, so the whole list goes into a single
 * Intent extra and comes back with one cast.
 */
package com.info.dto;

import java.io.Serializable;
import java.util.ArrayList;

/** Carries the article types in an Intent. */
public class ArticleTypeDataWrapper implements Serializable {
    private ArrayList<ArticleTypeDto> articleTypes;

    public ArticleTypeDataWrapper(ArrayList<ArticleTypeDto> articleTypes) { this.articleTypes = articleTypes; }

    public ArrayList<ArticleTypeDto> getArticleTypes() { return articleTypes; }
}
