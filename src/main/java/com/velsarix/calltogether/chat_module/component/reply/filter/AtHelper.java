/*
 * Static helpers for @-mentions in an EditText: detecting that a trigger '@' was just typed,
 * inserting a chosen name as text marked with a MentionSpan, deleting a whole mention at once, and
 * collecting the user IDs held by the spans. The span is the only link between a piece of text and
 * a user ID, so each step works through MentionSpan ranges in the editor's text.
 */
package com.velsarix.calltogether.chat_module.component.reply.filter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class AtHelper
{
    public static boolean isAtTrigger(String content, int start, int count)
    {
        // True only when a single character was inserted at the end, that character is '@', and it
        // either starts the text or follows a char <= ' '. For example, "hi @" with start 3 and
        // count 1 is a trigger, while "a@" is not.
        return count == 1 && start >= content.length() - 1 && content.substring(content.length() - 1).equals("@") &&
                (content.length() == 1 || content.charAt(content.length() - 2) <= ' ');
    }

    public static void insertMention(EditText editText, AtMention mention)
    {
        StringBuilder stringBuilder = new StringBuilder();
        int spanStartOffset = 1;

        // When position is 1, the '@' is written here and the span starts at the insertion point;
        // for any other value, offset 1 reaches one character back, over an '@' expected just
        // before the cursor.
        if (mention.getPosition() == 1)
        {
            spanStartOffset = 0;
            stringBuilder.append("@");
        }
        stringBuilder.append(mention.getName()).append(" ");

        // For example, name "Ann" with position 2 builds "Ann " (4 chars), so the span length is 5
        // and covers "@Ann "; with position 1 it builds "@Ann " (5 chars) with offset 0, again
        // giving 5.
        int selectionLength = spanStartOffset + stringBuilder.length();

        // 在光标处插入字符串。
        editText.getText().insert(editText.getSelectionStart(), stringBuilder.toString());

        // The span is set on a copy that is then written back with setText, which replaces the
        // whole text, so the cursor is placed explicitly at the span end afterwards.
        SpannableString mentionText = new SpannableString(editText.getText());

        // Relies on the insert moving the cursor just past the inserted text: with "hi @" and the
        // cursor at 4, inserting "Ann " leaves it at 8, so the span runs from 3 to 8.
        int spanStart = editText.getSelectionEnd() - selectionLength;
        int spanEnd = editText.getSelectionEnd();
        // The name stored in the span is the built string, so it lacks the '@' when that was
        // already in the text.
        String displayName = stringBuilder.toString();

        applyMentionSpan(mentionText, displayName, mention.getUserId(), spanStart, spanEnd);

        editText.setText(mentionText);
        editText.setSelection(spanEnd);
    }

    public static void removeMentionAt(EditText editText, int position, int removedCount, int cursor)
    {
        /*
            删除一个字符时，若光标位于 @span 结尾，则删除整个 @span。
         */
        if (removedCount == 1 && cursor == 0)
        {
            // Only a single-character removal with a cursor argument of 0 gets here; each
            // MentionSpan in the text is then checked in getSpans order.
            MentionSpan[] mentionSpans = editText.getText().getSpans(0, editText.getText().length(),
                    MentionSpan.class);
            for (MentionSpan mentionSpan : mentionSpans)
            {
                int start = editText.getText().getSpanStart(mentionSpan);
                int end = editText.getText().getSpanEnd(mentionSpan);
                // 如果光标表示的位置，刚好是 @span 结尾，表明准备删除整个 @span
                if (end == position)
                {
                    // The span is removed before its text is deleted, then the whole range from
                    // start to end goes, so the mention vanishes in one step and the cursor lands
                    // where it began.
                    editText.getText().removeSpan(mentionSpan);
                    // 文本：abcdefg，length = 7，光标位置为：7
                    // 删除索引0到7，正好把 7 之前的位置都删除了。
                    editText.getText().delete(start, end);
                    editText
                            .setSelection(start);
                    // 只要删除了一个@span，直接return返回。
                    return;
                }
                else if (position > start && position < end)    // 光标在 span 内部时，仅移除 span。
                    editText.getText().removeSpan(mentionSpan);
            }
        }
    }

    private static void applyMentionSpan(Spannable mentionText, String name, String userId, int spanStart, int end
            )
    {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the mention out of the
        // span, so its range stays on the name.
        mentionText.setSpan(new MentionSpan(name, userId), spanStart, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 计算出 EditText 中存在的 Mention 数据。
     */
    public static List<String> extractMentionIds(EditText editText)
    {
        // Text with no MentionSpan yields this empty list, not null.
        List<String> mentionIds = new ArrayList<>();

        MentionSpan[] mentionSpans = editText.getText().getSpans(0, editText.getText().length(),
                MentionSpan.class);

        for (MentionSpan mentionSpan : mentionSpans)
        {
            // A span without a user ID makes the whole result null and drops the IDs already
            // gathered, so callers must handle null.
            if (TextUtils.isEmpty(mentionSpan.getUserId()))
            {
                mentionIds = null;
                break;
            }
            // Each ID is added twice, as given and lower-cased, so the ID "AbC" adds "AbC" and
            // "abc".
            mentionIds.add(mentionSpan.getUserId());
            mentionIds.add(mentionSpan.getUserId().toLowerCase());
        }

        return mentionIds;
    }
}
