/*
 * Keeps a tag list and a vertical column of chip TextViews above one single-line e-mail input.
 * Text becomes tags in two ways: an editor action adds the whole input, and a typed ',' or ';'
 * turns everything before the last separator into tags while the rest stays in the input. addTag
 * is the one place that creates both a model and its chip, and each chip's click removes that same
 * pair. getSelectedTags returns a new list, so callers cannot change the stored tags through it.
 */
package si.bratalix.tronpos.controls.TagView;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.controls.TagView.model.TagModel;

/**
 * Input of a list of tags (e-mail recipients). Typed text becomes a tag on Enter, ',' or ';';
 * a tap on a tag removes it. Text still in the input counts as a tag too.
 */
public class TagView extends LinearLayout {
    private final List<TagModel> tags = new ArrayList<>();
    private final LinearLayout tagsLayout;
    private final EditText input;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tagsLayout = new LinearLayout(context);
        tagsLayout.setOrientation(VERTICAL);
        addView(tagsLayout);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action adds the input; addTag trims it and drops empty text, so an
                // action on an empty field adds nothing.
                addTag(input.getText().toString());
                input.setText("");
                return true;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Example: typing "a,b;c" gives end 3, adds "a" and "b", and leaves "c" in the
                // input.
                int end = Math.max(text.lastIndexOf(','), text.lastIndexOf(';'));
                if (end < 0)
                    return;
                for (String part : text.substring(0, end).split("[,;]"))
                    addTag(part);
                // Deleting from the Editable fires afterTextChanged again; the remaining text has
                // no separator, so the second call returns at once.
                s.delete(0, end + 1);
            }
        });
    }

    /** Starts with no tags. */
    public void setTagList() {
        // Tags, chips and input are reset together; setSelectedTags calls this first, so loaded
        // tags replace earlier ones instead of adding to them.
        tags.clear();
        tagsLayout.removeAllViews();
        input.setText("");
    }

    public void setSelectedTags(String[] tagTexts) {
        setTagList();
        for (String text : tagTexts)
            addTag(text);
    }

    public List<TagModel> getSelectedTags() {
        List<TagModel> selected = new ArrayList<>(tags);
        // Pending input is split the same way, so "a; b" still in the field adds tags "a" and "b"
        // after the stored ones without adding chips.
        for (String part : input.getText().toString().split("[,;]"))
            if (!part.trim().isEmpty())
                selected.add(new TagModel(part.trim()));
        return selected;
    }

    private void addTag(String text) {
        text = text.trim();
        if (text.isEmpty())
            return;
        final TagModel tag = new TagModel(text);
        // Duplicates are not checked, so the same text can appear as two tags.
        tags.add(tag);
        final TextView chip = new TextView(getContext());
        chip.setText(text + "  \u2715");
        chip.setPadding(16, 8, 16, 8);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // TagModel has no equals, so remove matches by identity and removes only this
                // chip's own model, even when two tags share the same text.
                tags.remove(tag);
                tagsLayout.removeView(chip);
            }
        });
        tagsLayout.addView(chip);
    }
}
