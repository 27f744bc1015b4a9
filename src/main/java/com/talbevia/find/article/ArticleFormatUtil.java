/*
 * Maps each Article to one list cell by its articleType and, for type 1, by its imgsShowType, and
 * appends the cells to the caller's list in article order. Unknown values are logged and skipped,
 * so the output can be shorter than the input.
 */
package com.talbevia.find.article;

import android.content.Context;

import app.log.Logger;

import com.talbevia.find.common.cell.ArticleStoryCell;
import com.talbevia.find.common.cell.ArticleStyle1Cell;
import com.talbevia.find.common.cell.ArticleStyle2Cell;
import com.talbevia.find.common.cell.ArticleStyle3Cell;
import com.talbevia.find.common.cell.ArticleVodCell;
import com.talbevia.framework.domain.Article;

import com.talbevia.framework.cement.BaseCell;

import java.util.List;

public class ArticleFormatUtil {

    /**
     * position counts every article, including skipped ones, so the index given to ArticleVodCell
     * is the article's index in articles, not in models. For example, with articles [type 1 with
     * imgsShowType 5, type 2], models gets one cell and the video cell receives position 1.
     */
    public static void format(List<BaseCell<?>> models, Context context, List<Article> articles) {
        int position = 0;
        for (Article article : articles) {
            if (article.getArticleType() == 1) {
                if (article.getImgsShowType() == 0) {
                    models.add(new ArticleStyle1Cell(context, article));
                } else if (article.getImgsShowType() == 1) {
                    models.add(new ArticleStyle2Cell(context, article));
                } else if (article.getImgsShowType() == 2) {
                    models.add(new ArticleStyle3Cell(context, article));
                } else {
                    Logger.error("adventure-main", "不支持的article imgsShowType " + article.getImgsShowType());
                }
            } else if (article.getArticleType() == 3) {
                models.add(new ArticleStoryCell(context, article));
            } else if (article.getArticleType() == 2) {
                models.add(new ArticleVodCell(context, article, articles, position));
            } else {
                Logger.error("adventure-main", "不支持的article articleType " + article.getArticleType());
            }
            position++;
        }
    }
}
