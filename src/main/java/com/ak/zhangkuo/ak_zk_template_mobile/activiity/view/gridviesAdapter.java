/*
 * Adapts a list of MyFriendInfor contacts into grid cells, each showing a "呼叫" caption built from
 * the contact's name, plus either a downloaded picture or a background card chosen by position and
 * sex. The hosting activity passes itself and the list to the constructor. The grid then calls
 * getCount, getItem and getView to build cells, while setList and removeObject change the backing
 * list between redraws. drawToBmp unwraps a drawable into its bitmap for callers.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.model.MyFriendInfor;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHomeActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.AsyncImageLoader;
import com.telvelia.template.android.utils.CommonUtil;

import java.util.List;

/**
 * 更换显示图片
 */
@SuppressLint("WorldWriteableFiles")
public class gridviesAdapter extends BaseAdapter {

    // 联系人列表
    public List<MyFriendInfor> friendlist;

    // 自定义变量
    public EmergencyHomeActivity context;
    // 挂断状态记录
    public static boolean callEnd = false;


    public AsyncImageLoader asyncImageLoader;

    public Bitmap bitmap;


    /**
     * The context must be an EmergencyHomeActivity because it is cast without a check. The list
     * reference is stored as given, so later changes to the caller's list show up in the grid.
     */
    public gridviesAdapter(Context context, List<MyFriendInfor> friendlist) {
        this.friendlist = friendlist;
        this.context = (EmergencyHomeActivity) context;

        asyncImageLoader = new AsyncImageLoader();
    }

    @Override
    public int getCount() {

        return friendlist.size();


    }

    @Override
    public MyFriendInfor getItem(int position) {
        return friendlist.get(position);

    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only swaps the list reference. This method does not notify the grid, so the new rows appear
     * when the grid next redraws.
     */
    public void setList(List<MyFriendInfor> list) {
        this.friendlist = list;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated from infos_list on every call, and convertView is not used.
        View view = LayoutInflater.from(context).inflate(
                R.layout.infos_list, null);
        MyFriendInfor newsInfo = friendlist.get(position);
        String imgUrl = newsInfo.getPic();

        TextView news_list = (TextView) view.findViewById(R.id.news_list);
        ImageView news_pic = (ImageView) view.findViewById(R.id.news_img);

        String name = StringToolKit.formatText(newsInfo.getName());

        // The cell at index 1 always shows the stranger label, whatever name the list holds there.
        if (position ==1) {
            name = "陌生人";
        }

        news_list.setText("为" + name + "呼叫");

        // With no picture URL, the image view is hidden and the caption background marks the cell.
        // Index 0 gets the self card and index 1 the others card. After that, sex "女" picks the
        // female card, and anything else, including null, picks the male card.
        if (StringToolKit.isBlank(imgUrl)) {

            news_pic.setVisibility(View.GONE);

            if (position == 0) {
                news_list.setBackgroundResource(R.drawable.card_call_self);
            } else if (position == 1) {
                news_list.setBackgroundResource(R.drawable.card_call_others);

            } else if ("女".equals(newsInfo.getSex())) { // 性别判断

                news_list.setBackgroundResource(R.drawable.card_call_female);

            } else {
                news_list.setBackgroundResource(R.drawable.card_call_male);

            }
        } else {
            //读取网络图片
            CommonUtil.setImageDownLoading(imgUrl, news_pic, false);

        }
        return view;

    }

    /**
     * 移除对象
     */
    public void removeObject() {
        // Clears the stored list in place, so a caller holding the same list sees it emptied too.
        friendlist.clear();
    }


    /**
     * A non-null drawable must be a BitmapDrawable for the cast to succeed; a null drawable yields
     * null.
     */
    public Bitmap drawToBmp(Drawable d) {
        Bitmap bitmap;
        if (d != null) {
            BitmapDrawable bd = (BitmapDrawable) d;
            bitmap = bd.getBitmap();
        } else {
            bitmap = null;
        }

        return bitmap;
    }


}
