/*
 * Shows category names as selectable buttons, with the chosen index saved in the "Search"
 * SharedPreferences file under "position". setSelected unselects the item at the saved index,
 * saves the new index, marks that item and then redraws the list. The first bind of position 0
 * makes the first category the default selection. A short toast with the category name appears
 * whenever a selected row is bound.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.modelClasses.HorizontalRecyclerViewModelClass.CategoryModelClass;

import java.util.ArrayList;

public class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.ViewHolder>
{
    private Activity mContext;
    private ArrayList<CategoryModelClass> mData;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    /**
     * Stays at zero until the first bind of position 0, so that default selection happens only
     * once per adapter instance.
     */
    private int mInitialStaus = 0;
    
    public SearchCategoryAdapter(Activity mContext, ArrayList<CategoryModelClass> mData)
    {
        this.mContext = mContext;
        this.mData = mData;
        mPref = mContext.getSharedPreferences("Search", Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.single_category_view, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.CategoryName.setText(mData.get(position).getCategoryName());
        
        if (position == 0 && mInitialStaus == 0)
        {
            // Unlike the purchase adapter, this path always requests a full refresh through
            // setSelected.
            setSelected(position);
            mInitialStaus += 1;
        }
        if (mData.get(position).isSelected())
        {
            holder.CategoryName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected_btn_bg));
            holder.CategoryName.setTextColor(mContext.getResources().getColor(R.color.white));
            // The toast appears each time the selected row is bound, including after the refresh
            // that a tap triggers and when the row scrolls back into view.
            Toast.makeText(mContext, mData.get(position).getCategoryName(), Toast.LENGTH_SHORT).show();
        }
        else
        {
            holder.CategoryName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.unselected_btn_white_bg));
            holder.CategoryName.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        
        holder.CategoryName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is the index captured at bind time.
                setSelected(position);
            }
        });
    }
    
    @Override
    public int getItemCount()
    {
        return mData.size();
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView CategoryName;
        
        public ViewHolder(View itemView)
        {
            super(itemView);
            CategoryName = (TextView) itemView.findViewById(R.id.category_name);
        }
    }
    
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder)
    {
        super.onViewDetachedFromWindow(holder);
    }
    
    /**
     * With more than one item, the saved index (default 0) is unselected and i is committed as the
     * new one. A single item is only marked. A saved index outside the list throws inside the try,
     * and that call then selects nothing.
     */
    private void setSelected(int i)
    {
        try
        {
            if (mData.size() > 1)
            {
                mData.get(mPref.getInt("position", 0)).setSelected(false);
                mEditor.putInt("position", i);
                mEditor.commit();
            }
            mData.get(i).setSelected(true);
            notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Clears every key in the "Search" file, so later selections fall back to the default index 0.
     */
    public void ClearSharePrefference()
    {
        mEditor.clear();
        mEditor.commit();
    }
}
