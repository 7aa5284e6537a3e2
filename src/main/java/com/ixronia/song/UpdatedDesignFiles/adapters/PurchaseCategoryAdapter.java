/*
 * Shows category names as a row of buttons, one of them highlighted as selected. The selected
 * index is saved in the "MyPurchase" SharedPreferences file under "position". setSelected reads
 * that saved index to clear the previous item's flag before it marks the new one. The first bind
 * of position 0 selects the first category without a refresh, and later taps select and redraw.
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

import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.modelClasses.HorizontalRecyclerViewModelClass.CategoryModelClass;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.UserModel;

import java.util.ArrayList;

public class PurchaseCategoryAdapter extends RecyclerView.Adapter<PurchaseCategoryAdapter.ViewHolder>
{
    private Activity mContext;
    private ArrayList<CategoryModelClass> mData;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    private DataHandler dataHandler;
    private UserModel userModel;
    /**
     * Counts first-time default selections. Once it is above zero, rebinding position 0 no longer
     * forces that item to be selected.
     */
    private int mInitialStaus = 0;
    
    public interface OnCategorySelected
    {
        void onCategoryClicked(String tnNo);
    }
    
    public PurchaseCategoryAdapter(Activity mContext, ArrayList<CategoryModelClass> mData)
    {
        this.mContext = mContext;
        this.mData = mData;
        mPref = mContext.getSharedPreferences("MyPurchase", Context.MODE_PRIVATE);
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
        
        // Passing false keeps this from requesting a full refresh from inside a bind. The flag
        // check just below still draws this row as selected.
        if (position == 0 && mInitialStaus == 0)
        {
            setSelected(position,false);
            mInitialStaus += 1;
        }
        if (mData.get(position).isSelected())
        {
            holder.CategoryName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selected_btn_bg));
            holder.CategoryName.setTextColor(mContext.getResources().getColor(R.color.white));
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
                // position is captured when the row is bound, so a tap selects the index the row
                // had at its last bind.
                setSelected(position,true);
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
     * When there is more than one item, the saved index (0 if none is saved) is unselected and i
     * is saved at once with commit. A one-item list skips the preference and only marks item 0. If
     * the saved index is past the end of the current list, get throws and the catch prints it, so
     * that call marks no new item.
     */
    private void setSelected(int i,boolean notify)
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
            if(notify)
            notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Removes every key in the "MyPurchase" file, so the next setSelected reads the default index
     * 0.
     */
    public void ClearSharePrefference()
    {
        mEditor.clear();
        mEditor.commit();
    }
}
