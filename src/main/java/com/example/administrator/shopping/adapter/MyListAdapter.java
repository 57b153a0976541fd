/*
 * Binds a list of saved shipping addresses from a ShowSiteBean to rows that show the consignee,
 * phone, full address and a default-address marker. The caller supplies three click listeners
 * (delete, edit, set default) through setters. Each row's buttons carry the row position as their
 * tag, so one shared listener can tell which address was clicked. While binding the default row,
 * getView also writes that address into the app-wide editor under user-scoped keys.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.ShowSiteBean;
import com.example.administrator.shopping.Net.AppApplication;
import com.example.administrator.shopping.R;

//我的收货地址的适配器
public class MyListAdapter extends BaseAdapter {
    private String TAG = "MyListAdapter";
    private Context mContext;
    private ShowSiteBean mShowSiteBean;
    /**
     * These fields are overwritten on every getView call, so they only hold the values of the row
     * bound most recently, not of any particular row.
     */
    private String consignee;
    private String mobile;
    private String Address;
    private String address_id;
    private String province_id;
    private String city_id;
    private String district_id;

    public MyListAdapter(Context context, ShowSiteBean showSiteBean) {
        mContext = context;
        mShowSiteBean = showSiteBean;
    }

    //删除地址
    private View.OnClickListener detele;
    //编辑地址
    private View.OnClickListener edit;
    //设为默认地址
    private View.OnClickListener checked;

    /**
     * All three setters must run before the first getView call, because listeners are attached
     * only when a row view is first inflated. Recycled rows keep whatever listener was set at that
     * time.
     */
    public void setDetele(View.OnClickListener detele) {
        this.detele = detele;
    }

    public void setEdits(View.OnClickListener edit) {
        this.edit = edit;
    }

    public void setChecked(View.OnClickListener checked) {
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return mShowSiteBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return mShowSiteBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Each row is inflated once, and the holder stored as the view's tag saves repeated
            // findViewById calls when the view comes back as convertView.
            convertView = View.inflate(mContext, R.layout.shippingaddress_item, null);
            viewHolder.mAddress = (TextView) convertView.findViewById(R.id.shoppingaddress_address);
            viewHolder.mCheckBox = (ImageView) convertView.findViewById(R.id.shoppingaddress_checkbox);
            viewHolder.mCheckBox.setOnClickListener(checked);
            viewHolder.mDelete = (RelativeLayout) convertView.findViewById(R.id.sc_rl);
            viewHolder.mDelete.setOnClickListener(detele);
            viewHolder.mEditor = (RelativeLayout) convertView.findViewById(R.id.bj_rl);
            viewHolder.mEditor.setOnClickListener(edit);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.shoppingaddress_name);
            viewHolder.mPhone = (TextView) convertView.findViewById(R.id.shoppingaddress_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //省ID
        province_id = mShowSiteBean.getData().get(position).getProvince();
        //市ID
        city_id = mShowSiteBean.getData().get(position).getCity();
        //区ID
        district_id = mShowSiteBean.getData().get(position).getDistrict();
        //地址ID
        address_id = mShowSiteBean.getData().get(position).getAddress_id();
        //获取收货人
        consignee = mShowSiteBean.getData().get(position).getConsignee();
        //赋值
        viewHolder.mName.setText(consignee);
        //获取电话
        mobile = mShowSiteBean.getData().get(position).getMobile();
        //赋值
        viewHolder.mPhone.setText(mobile);
        //获取省市区具体
        String province_name = mShowSiteBean.getData().get(position).getProvince_name();
        String city_name = mShowSiteBean.getData().get(position).getCity_name();
        String district_name = mShowSiteBean.getData().get(position).getDistrict_name();
        String address = mShowSiteBean.getData().get(position).getAddress();
        // The parts are joined with no separator, so province "P", city "C", district "D" and
        // street "S" give "PCDS".
        Address = province_name + city_name + district_name + address;
        //赋值
        viewHolder.mAddress.setText(Address);
        // Only the exact string "0" counts as not default, and any other value marks the row
        // checked.
        if (mShowSiteBean.getData().get(position).getDefaults().equals("0")) {
            viewHolder.mCheckBox.setImageResource(R.mipmap.unchecked);
        } else {
            viewHolder.mCheckBox.setImageResource(R.mipmap.checkde);
            // Keys are the user id plus a suffix, so each user keeps a separate default address.
            // This runs every time a default row is bound, which includes scrolling it back into
            // view.
            AppApplication.EDITOR.putString(AppApplication.UID + "sh_id", mShowSiteBean.getData().get(position).getAddress_id());
            AppApplication.EDITOR.putString(AppApplication.UID + "sh_name", consignee);
            AppApplication.EDITOR.putString(AppApplication.UID + "sh_num", mobile);
            AppApplication.EDITOR.putString(AppApplication.UID + "sh_add",province_name + city_name + district_name + address);
            AppApplication.EDITOR.commit();
        }
        //给删除按钮设置标签
        viewHolder.mDelete.setTag(position);
        //给编辑按钮设置标签
        viewHolder.mEditor.setTag(position);
        viewHolder.mCheckBox.setTag(position);
        return convertView;
    }

    public class ViewHolder {
        private TextView mAddress, mName, mPhone;
        private ImageView mCheckBox;
        private RelativeLayout mDelete, mEditor;
    }
}
