/*
 * Draws one article as a tappable list row in Compose, with an optional title, its first tag
 * beside an icon, a short brief and a formatted publish time stacked top to bottom. Fixed spacers
 * keep the vertical rhythm even when a section is left out. Tapping hands the whole Article back
 * through the click callback, so the caller decides what happens next. LineDivider supplies a 4dp
 * grey band that can sit between rows.
 */
package com.quatevex.yjj.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quatevex.yjj.R
import com.quatevex.yjj.formatTime
import com.quatevex.yjj.data.Article

/**
 * Because clickable comes before padding in the chain, the tap target covers the padding too, so
 * the whole padded row responds to a tap.
 */
@Composable
fun ArticleRow(article: Article, click: (Article) -> Unit) {
    // A null title or tag list skips only that section; every Spacer is still drawn, so the gaps
    // stay the same size whatever data is present.
    Column(
        modifier = Modifier
            .clickable { click.invoke(article) }
            .padding(horizontal = 12.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            article.title?.let { title ->
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = title,
                    fontSize = 16.sp,
                    color = Color.Black,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            Spacer(modifier = Modifier.size(10.dp))
            article.tagList?.let { tags ->
                if (tags.isNotEmpty()) {
                    // This row appears only when tagList is non-null and non-empty, and it shows
                    // just the first tag.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A null contentDescription leaves the icon out of accessibility
                        // announcements.
                        Icon(
                            modifier = Modifier.size(12.dp),
                            painter = painterResource(id = R.drawable.yjj_label),
                            contentDescription = null
                        )
                        // This 6dp gap separates the icon from the tag text.
                        Spacer(modifier = Modifier.size(6.dp))
                        // The get(0) call cannot go out of bounds, because isNotEmpty was checked
                        // just before it.
                        Text(
                            text = "${tags.get(0).name}",
                            color = Color(0xFF9C9C9C),
                            fontSize = 12.sp
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.size(18.dp))
            Text(
                text = "${article.brief}",
                fontSize = 14.sp,
                color = Color(0xFF7B7B7B),
                lineHeight = 24.sp,
                maxLines = 2
            )
            Spacer(modifier = Modifier.size(20.dp))
            // pubTime holds seconds since the epoch; a missing one shows as 0
            val pubTime = (article.pubTime ?: "0").formatTime("yyyy-MM-dd HH:mm")
            Text(
                text = pubTime,
                fontSize = 12.sp,
                color = Color(0xFF9C9C9C)
            )
        }
    )
}

/**
 * The caller's modifier comes first, with the 4dp height chained after it.
 */
@Composable
fun LineDivider(
    modifier: Modifier = Modifier,
    color: Color = Color(0xFFF5F5F6)
) {
    // The default colour is a very light grey.
    Divider(modifier = modifier.height(4.dp), color = color)
}
