/*
 * Joins several adapters into one list, each section shown as a title row followed by the rows of
 * its own adapter. addSection appends to two parallel lists, so the title at index s always
 * belongs to the adapter at index s. Every per-position call goes through locate, which walks the
 * sections in order to turn a flat position into a section and an offset. View types are offset
 * per section so that each section keeps its own recycling pool apart from the headers.
 */
package com.wu.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter made of sections, each a header row followed by the rows of the section's
 * own adapter. Header rows are not clickable; getItem of a header returns its title.
 */
public class SeparatedListAdapter extends BaseAdapter {

    /**
     * Headers use type 0 only; every section row gets a type of 1 or more.
     */
    private static final int TYPE_HEADER = 0;

    private final Context context;
    private final ArrayList<String> headers = new ArrayList<String>();
    private final ArrayList<Adapter> sections = new ArrayList<Adapter>();

    public SeparatedListAdapter(Context context) {
        this.context = context;
    }

    public void addSection(String header, Adapter adapter) {
        headers.add(header);
        sections.add(adapter);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter section : sections) {
            // The +1 counts the section's header row; e.g. sections of 2 and 3 rows give 3 + 4 = 7
            // positions.
            count += section.getCount() + 1;
        }
        return count;
    }

    /**
     * Finds the section of a list position: returns {section, index in section}, where
     * index -1 is the header.
     */
    private int[] locate(int position) {
        // Example with sections of 2 and 3 rows (blocks of 3 and 4): position 4 is past the first
        // block, leaving 1, so it returns {1, 0}, the first row of the second section; position 3
        // returns {1, -1}, that section's header. A position at or past getCount throws.
        for (int s = 0; s < sections.size(); s++) {
            int size = sections.get(s).getCount() + 1;
            if (position < size) {
                return new int[] { s, position - 1 };
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? headers.get(at[0]) : sections.get(at[0]).getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the flat position, so the ids shift when a section is added in front.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type for headers plus every type of every section, so no two sections share a type
        // number.
        int types = 1;
        for (Adapter section : sections) {
            types += section.getViewTypeCount();
        }
        return types;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            return TYPE_HEADER;
        }
        // Skips the header type and the types of earlier sections; e.g. if section 0 has 2 types,
        // a row of section 1 with inner type 0 gets 1 + 2 + 0 = 3.
        int type = 1;
        for (int s = 0; s < at[0]; s++) {
            type += sections.get(s).getViewTypeCount();
        }
        return type + sections.get(at[0]).getItemViewType(at[1]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only header rows have type 0, so only they are disabled.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] >= 0) {
            return sections.get(at[0]).getView(at[1], convertView, parent);
        }
        // Reuses a recycled TextView when given one, else builds one; the padding is 8 dp scaled
        // by density, e.g. density 2 gives 16 px on three sides and 8 px at the bottom.
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad / 2);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setText(headers.get(at[0]));
        return header;
    }
}
