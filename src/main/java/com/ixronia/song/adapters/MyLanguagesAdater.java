/*
 * Shows a list of languages as rows with a name and an add or remove icon, and turns a tap on a
 * row into a call on the IUpdateLanguagePreference callback. The isMyLanguage flag sets the mode
 * for the whole adapter: in the user's own list every row offers removal, and in any other list it
 * offers addition. Rows are recycled through a holder kept in the view tag, so getView resets
 * every view property it touches on each bind. A language whose default flag is 1 can't be added
 * or removed from either list.
 */
package com.ixronia.song.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronia.song.R;
import com.ixronia.song.customInterface.IUpdateLanguagePreference;
import com.ixronia.song.model.LanguageModel;

import java.util.ArrayList;

public class MyLanguagesAdater extends BaseAdapter {
    Context context;
    int layoutResourceId;

    ArrayList<LanguageModel> data = new ArrayList<LanguageModel>();
    /**
     * Fixed at construction; it picks both the icon and which callback method a tap calls.
     */
    boolean isMyLanguage = false;

    private IUpdateLanguagePreference updateLanguagePreference;

    public MyLanguagesAdater(Context context, int layoutResourceId,
                             ArrayList<LanguageModel> data, boolean isMyLanguage, IUpdateLanguagePreference updateLanguagePreference) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.isMyLanguage=isMyLanguage;
        this.updateLanguagePreference = updateLanguagePreference;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        WeatherHolder holder = null;

        if (row == null) {
            // The context must be an Activity, otherwise this cast throws when the first row is
            // inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new WeatherHolder();
            holder.imgIcon = (ImageView) row.findViewById(R.id.language_operation_image);
            holder.txtTitle = (TextView) row.findViewById(R.id.language_name);

            row.setTag(holder);
        } else {
            holder = (WeatherHolder) row.getTag();
        }

        final LanguageModel language = data.get(position);
        holder.txtTitle.setText(language.getLanguage_name());

        String imgName = isMyLanguage ? "drawable/ic_minus_circle" : "drawable/ic_add_circle";

        // Looks the icon up by resource name; a name that doesn't resolve gives 0, and getDrawable
        // then throws Resources.NotFoundException.
        int imgId = context.getResources().getIdentifier(imgName, null, context.getPackageName());

        Drawable img = context.getResources().getDrawable(imgId);

        holder.imgIcon.setImageDrawable(img);

        if(isMyLanguage && language.getIsDefault()==1){
            holder.imgIcon.setVisibility(View.GONE);
        } else {
            // Recycled rows may have had the icon hidden for a default language
            holder.imgIcon.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so that a recycled row acts on the language now at
        // this position, not the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.getIsDefault() != 1) {
                    if (isMyLanguage) {
                        updateLanguagePreference.removeFromMyLanguage(language);
                    } else {
                        updateLanguagePreference.addToMyLanguage(language);
                    }
                }
            }
        });

        return row;
    }

    static class WeatherHolder {
        ImageView imgIcon;
        TextView txtTitle;
    }
}
