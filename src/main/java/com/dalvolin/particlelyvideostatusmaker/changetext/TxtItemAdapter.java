/*
 * Shows one EditText row per string in a shared list, using each string as the row's hint and
 * writing whatever the user types back into that same list slot, so retrieveData yields the edited
 * values. Each bind sets the keyboard action to Next or Done and replaces the row's text watcher.
 * It also attaches an EditorAction that calls back into the hosting JustineChangeTextActivity:
 * requestFocus(position) on Next and sendToUnity on Done. The context passed to the constructor
 * must therefore be that activity.
 */
package com.dalvolin.particlelyvideostatusmaker.changetext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvolin.particlelyvideostatusmaker.JustineChangeTextActivity;
import com.dalvolin.particlelyvideostatusmaker.R;
import com.dalvolin.particlelyvideostatusmaker.utils.Justine_Ui;

import java.util.ArrayList;

public class TxtItemAdapter extends RecyclerView.Adapter<TxtItemAdapter.ItemHolder> {

    private final LayoutInflater layoutInflater;
    /**
     * The caller's list object itself, changed in place by typing. Entries start as hint texts and
     * are replaced by the typed text of their row.
     */
    private final ArrayList<String> mDataset;
    /**
     * Used for the asset font and sizing in ItemHolder, and cast to JustineChangeTextActivity by
     * EditorAction.
     */
    private Context mContext;

    public TxtItemAdapter(Context context, ArrayList<String> mDataset) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDataset = mDataset;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.justine_edit_message_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        holder.editText.setHint(mDataset.get(position));

        // Last field gets "Done" (without fullscreen extract UI), the others "Next"
        if (position == mDataset.size() - 1) {
            // For example, with three rows only position 2 gets Done, while positions 0 and 1 get
            // Next.
            holder.editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        } else {
            holder.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        // A new watcher is added on every bind, in place of the one an earlier bind attached.
        holder.editText.removeTextChangedListener(holder.watcher);
        // Keeping the watcher on the holder lets the next bind remove it; otherwise every rebind
        // would stack another watcher on the same field.
        holder.watcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the field's full current text into the slot at the bound position on
                // every change, so the list is always up to date without an explicit save.
                mDataset.set(position, holder.editText.getText().toString());
            }
        };
        holder.editText.addTextChangedListener(holder.watcher);

        // The listener captures this bind's position, which it passes to the activity on Next.
        holder.editText.setOnEditorActionListener(new EditorAction(this, position));

        holder.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep touch scrolling inside the focused field instead of the parent list
                if (holder.editText.hasFocus()) {
                    // While the field has focus, the parent list may not intercept the gesture.
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            // A scroll action hands interception back to the parent and consumes
                            // the event.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // Returning false lets the EditText process the touch itself, for cursor placement
                // and selection.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Non-static so it can reach mContext for the font asset and the sizing calls.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        EditText editText;
        View vdiv;
        TextWatcher watcher;

        ItemHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.edittextRow);
            vdiv = itemView.findViewById(R.id.vdiv);
            editText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Poppins-Regular.ttf"));

            Justine_Ui.setHeightWidth(mContext, editText, 930, 156);
            Justine_Ui.setHeightWidth(mContext, vdiv, 930, 1);

            Justine_Ui.setMargins(mContext, editText, 0, 25, 0, 25);
        }
    }

    /**
     * Returns the live list rather than a copy, so it reflects every edit typed so far.
     */
    public ArrayList<String> retrieveData() {
        return mDataset;
    }

    class EditorAction implements TextView.OnEditorActionListener {
        final TxtItemAdapter adapter;
        final int position;

        EditorAction(TxtItemAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        /**
         * Returns true only for Next and Done. Any other action is reported as unhandled so the
         * default handling applies.
         */
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                handled = true;
                ((JustineChangeTextActivity) mContext).requestFocus(position);
            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                handled = true;
                ((JustineChangeTextActivity) mContext).sendToUnity();
            }
            return handled;

        }
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so with 5 rows there are 5 types. RecyclerView then
        // reuses a holder only for the same position, which keeps each field's watcher and text
        // tied to its row.
        return position;
    }

}
