/*
 * Follows the mother's weight advice to the article it links and checks that the article is
 * served. The test puts a pregnancy record in the cache and today's weight in the database. It
 * adds the weight data page for the mother to the main screen's content area, switches to the
 * advice tab and clicks the first clickable span of the tips text. The started WebViewActivity
 * must load a fixed blog path under the configured page URL. A real HTTP request to that URL must
 * return 200 with a page containing the BMI heading.
 */
package com.norvanor.bethune.ui.archive;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.data.dao.GrowthRecordDao;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.browser.WebViewActivity;
import com.norvanor.bethune.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.DAY;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.idle;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.motherId;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.next;
import static com.norvanor.bethune.ui.archive.ArchiveTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyzingAdviceFragmentTest {

    @Test
    public void aReadingLinkOfTheMothersWeightAdviceOpensItsPageOnThisMachine() throws Exception {
        ArchiveTestSupport.motherAndBaby();
        ArchiveTestSupport.choose(motherId);
        long now = System.currentTimeMillis();
        // what registration leaves in the cache, and today's weight as the growth-record pull keeps it
        MedicalPregnant pregnant = new MedicalPregnant();
        pregnant.setStatus(1);
        pregnant.setHeight(1600);
        pregnant.setPreWeight(50000);
        // DAY is in seconds, so 70 * DAY * 1000 is milliseconds: 70 × 86400 = 6,048,000 s, or
        // 6,048,000,000 ms back from now. DAY is a long, so the product does not overflow an int.
        pregnant.setLastMenstruationDate(now - 70 * DAY * 1000);
        CacheUtils.uniqueInstance().put(MedicalPregnant.class, pregnant);
        GrowthRecord today = new GrowthRecord();
        today.setId(1);
        today.setPersonId(motherId);
        today.setType(CollectedDataType.WEIGHT.getValue());
        today.setFamilyMember(FamilyMember.MOTHER.getValue());
        today.setValue(52000);
        // This record date is in seconds, unlike the milliseconds given to the pregnancy record
        // above.
        today.setRecordDate(now / 1000);
        GrowthRecordDao.getDao().createOrUpdate(today);

        // the data page has no place in the main screen's tabs: it is shown in its content area
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, DataTemplateFragment.newInstance(CollectedDataType.WEIGHT, FamilyMember.MOTHER)).commit();
        // A fragment commit runs asynchronously; draining the looper attaches the page before its
        // advice tab is clicked.
        idle();
        main.findViewById(R.id.rb_advice).performClick();
        idle();
        TextView links = (TextView) main.findViewById(R.id.tv_terms_and_tips);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);

        // open builds the started activity and drains the looper, so the web view has already been
        // asked to load its URL.
        WebViewActivity page = open(next());
        String url = shadowOf((WebView) page.findViewById(R.id.browser_web_view)).getLastLoadedUrl();
        assertEquals(AppConfig.pageUrl + "/webapp/blog/WVx4w", url);
        // This is a real network request, so the test needs the page server to be reachable.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // With the \A delimiter, next() returns the whole body as one string.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("什么是BMI值"));
        }
    }
}
