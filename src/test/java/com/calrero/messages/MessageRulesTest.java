/*
 * Robolectric checks, with no server, of the rules the chat code relies on. The message store keys
 * entries by conversation type and login, and it confirms entries by delivery id. Tildes are
 * doubled on the wire and restored. Attachment marks and file paths resolve to an id, extension
 * and kind. Plain text is turned into HTML with escaping, links, line breaks and emoticon images.
 */
package com.calrero.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrero.VippieApplication;
import com.calrero.features.attachment.Attachment;
import com.calrero.features.attachment.AttachmentInfo;
import com.calrero.features.attachment.AttachmentUtils;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.messages.MessageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The rules the chat jobs rest on: storage by conversation, tildes, attachment marks, HTML text. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    @Test
    public void storeKeepsConversationsApartAndConfirmsByDeliveryId() {
        MessageStore store = VippieApplication.getMessageStore();
        // Two one-to-one entries under logins "100" and "200" with delivery ids d1 and d2. The
        // last addMessage argument differs between the two entries.
        store.addMessage(new MessageEntry(-1, 0, "100", "100@h", "a", new Date(), 1, -1, "d1"), true);
        store.addMessage(new MessageEntry(-1, 0, "200", "200@h", "b", new Date(), 0, -1, "d2"), false);
        // Confirms by delivery id alone, with no entry passed. The entry added with true becomes
        // read.
        store.confirm(null, "d1", true);
        store.confirm(null, "d2", true); // not sent by us: not pending, stays unread
        MessageEntry sent = (MessageEntry) store.getMessages(0, "100").get(0);
        assertTrue(sent.isRead());
        assertTrue(!((MessageEntry) store.getMessages(0, "200").get(0)).isRead());
        // One thread per login, so two.
        assertEquals(2, store.getThreads(0).size());
        // Deleting one thread leaves the other conversation intact, as the asserts below check.
        store.deleteThread(0, sent);
        assertEquals(0, store.getMessages(0, "100").size());
        assertEquals(1, store.getMessages(0, "200").size());
    }

    @Test
    public void tildesAreDoubledAndRestored() {
        // Each tilde is doubled, so a run of two becomes four.
        assertEquals("a~~b~~~~c", TextProcessor.escapeTildes("a~b~~c"));
        assertEquals("a~b~~c", TextProcessor.unescapeTildes("a~~b~~~~c"));
        assertTrue(TildeChecker.containsTilde("a~b"));
        // Reports only a lone tilde. An escaped pair does not count.
        assertTrue(!TildeChecker.containsTilde("a~~b"));
    }

    @Test
    public void attachmentMarkNamesIdKindAndExtension() {
        String body = "~" + AttachmentUtils.buildFileName(100001, 1, ".mp4"); // tildes escaped on the wire
        Attachment a = Attachment.fromMessage(body);
        assertEquals(Long.valueOf(100001), AttachmentUtils.getId(a));
        assertEquals(".mp4", AttachmentUtils.getExtension(a));
        // A .mp4 mark is kind 1, an .amr file path is kind 2, and text that is not an attachment
        // is -1 even when it contains a dot.
        assertEquals(1, kind(body));
        assertEquals(2, kind("/sdcard/x/1387000000000.amr"));
        assertEquals(-1, kind("see you at 10.30"));
    }

    private static int kind(String body) {
        return AttachmentUtils.toAttachmentType(AttachmentInfo.fromPath(body));
    }

    @Test
    public void textBecomesHtmlWithLinksBreaksAndEmoticons() {
        String html = HtmlFormatter.format("<b> www.example.com\nme@example.com :)");
        assertTrue(html, html.startsWith("&lt;b&gt; <a href=\"http://www.example.com\">www.example.com</a><br>"));
        assertTrue(html, html.contains("<a href=\"mailto:me@example.com\">me@example.com</a>"));
        // The emoticon text is used as the image's src.
        assertTrue(html, html.contains("<img src=\":)\""));
    }
}
