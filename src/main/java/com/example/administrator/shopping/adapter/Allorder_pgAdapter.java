/*
 * Feeds an expandable list of orders, each group row being an order and each child row one of its
 * goods. Orders come from a list and their goods from a map keyed by order id, so child counts and
 * items are found through getOrder_id. Group rows show order number, amount and time, and the pay,
 * shipping and comment status decide which of the message and delete controls appear. Both
 * controls call listeners supplied from outside, which read the group position left in each view's
 * tag to find the order.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.AllorderBean;
import com.example.administrator.shopping.Bean.StoreInfo;
import com.example.administrator.shopping.R;
import com.example.administrator.shopping.Utils.Httpurl;

import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Allorder_pgAdapter extends BaseExpandableListAdapter {
    /**
     * Orders in display order; an index here is the group position used by every callback and
     * stored as the click tag.
     */
    private List<AllorderBean.DataEntity> groups;
    /**
     * Goods lists keyed by order id; every order in groups must have an entry, because the
     * looked-up list is used without a null check.
     */
    private Map<String, List<AllorderBean.DataEntity.OrderGoodsEntity>> children;
    private Context context;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    /**
     * Message listener; it is attached only when a group row is inflated, so it must be set before
     * rows are first built, and a later change reaches only newly inflated rows.
     */
    private View.OnClickListener proorder;
    /**
     * Attached under the same rule as the message listener, so set it before the list first draws.
     */
    private View.OnClickListener deleteListener;
    private ImageOptions options;
    public int flag = 0;
    public View.OnClickListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    public Allorder_pgAdapter(List<AllorderBean.DataEntity> groups, Map<String, List<AllorderBean.DataEntity.OrderGoodsEntity>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
        // One options object for all thumbnails: the same mipmap is shown while loading and on
        // failure, with memory caching on.
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.jiazai)
                .setFailureDrawableId(R.mipmap.jiazai)
                .setUseMemCache(true)//使用内存缓存。
                .setCircular(false)//设置圆形图片。
                .setIgnoreGif(false)//忽略Gif动画。
                .build();

    }

    public void setProorder(View.OnClickListener proorder) {
        this.proorder = proorder;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }


    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counting goes position to order id to list: position 2 with order id "40" returns
        // children.get("40").size().
        String groupId = groups.get(groupPosition).getOrder_id();
        return children.get(groupId).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same order id lookup as getChildrenCount, then indexes the goods list by child
        // position.
        List<AllorderBean.DataEntity.OrderGoodsEntity> childs = children.get(groups.get(groupPosition).getOrder_id());
        return childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids and hasStableIds is false, so ids change when the order list
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             final ViewGroup parent) {
        GroupViewHolder gholder = null;
        // Only a newly inflated row gets a holder and its click listeners; a recycled row takes
        // its holder back from the tag.
        if (convertView == null) {
            gholder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_allorder_group, null);
            gholder.tv_all_price = (TextView) convertView.findViewById(R.id.tv_allorder_price);
            gholder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_allorder_name);
            gholder.iv_allorder_delete = (ImageView) convertView.findViewById(R.id.iv_allorder_delete);
            gholder.tv_group_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            gholder.tv_group_msg= (TextView) convertView.findViewById(R.id.tv_order_msg);
            gholder.tv_group_msg.setOnClickListener(proorder);
            gholder.iv_allorder_delete.setOnClickListener(deleteListener);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupViewHolder) convertView.getTag();
        }
        AllorderBean.DataEntity group = (AllorderBean.DataEntity) getGroup(groupPosition);
        gholder.tv_group_name.setText("订单号："+group.getOrder_sn());
        gholder.tv_all_price.setText("￥"+group.getOrder_amount());
        gholder.tv_group_time.setText("订单时间："+group.getAdd_time());
        // A switch on a String calls hashCode, so a null pay status throws NullPointerException;
        // pay status must be non-null.
        switch (group.getPay_status()){
            // Unpaid orders show delete and the message "等待支付".
            case "0":
                gholder.iv_allorder_delete.setVisibility(View.VISIBLE);
                gholder.tv_group_msg.setText("等待支付");
                gholder.tv_group_msg.setVisibility(View.VISIBLE);
                break;
            // Paid orders begin with delete hidden; only shipping status "2" with comment status
            // other than "0" shows it again. Shipping and comment status must be non-null, as
            // equals is called on them.
            case "2":
                gholder.iv_allorder_delete.setVisibility(View.GONE);
                if(group.getShipping_status().equals("0")){
                    gholder.tv_group_msg.setText("等待发货");
                    gholder.tv_group_msg.setVisibility(View.GONE);
                }else if(group.getShipping_status().equals("1")){
                    gholder.tv_group_msg.setText("派工信息");
                    gholder.tv_group_msg.setVisibility(View.GONE);
                }else if(group.getShipping_status().equals("2")){
                    if (group.getComment_status().equals("0")){
                        gholder.tv_group_msg.setText("请评价");
                        gholder.tv_group_msg.setVisibility(View.GONE);
                    }else{
                        gholder.iv_allorder_delete.setVisibility(View.VISIBLE);
                        gholder.tv_group_msg.setText("订单完成");
                    }
                }
                // Whichever text was chosen above, the message is hidden for every paid order.
                gholder.tv_group_msg.setVisibility(View.GONE);
                break;
            // Other statuses offer neither the message nor delete.
            default:
                gholder.tv_group_msg.setVisibility(View.GONE);
                gholder.iv_allorder_delete.setVisibility(View.GONE);
        }
        // Tags are reset on each bind because a recycled row may now belong to another group; the
        // listeners use this tag to find the order.
        gholder.tv_group_msg.setTag(groupPosition);
        gholder.iv_allorder_delete.setTag(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder cholder = null;
        if (convertView == null) {
            cholder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_allorder_childern, null);
            cholder.tv_allorder_goodsname = (TextView) convertView.findViewById(R.id.tv_allorder_goodsname);
            cholder.tv_allorder_goodsnum = (TextView) convertView.findViewById(R.id.tv_allorder_goodsnum);
            cholder.tv_allorder_goodsprice = (TextView) convertView.findViewById(R.id.tv_allorder_goodsprice);
            cholder.iv_allorder_goods = (ImageView) convertView.findViewById(R.id.iv_allorder_goods);
            convertView.setTag(cholder);
        } else {
            cholder = (ChildViewHolder) convertView.getTag();
        }
        final AllorderBean.DataEntity.OrderGoodsEntity goodsInfo= (AllorderBean.DataEntity.OrderGoodsEntity) getChild(groupPosition, childPosition);
        // A null item skips the bind, leaving a recycled row with its previous goods shown.
        if (goodsInfo != null) {
            cholder.tv_allorder_goodsname.setText(goodsInfo.getGoods_name());
            cholder.tv_allorder_goodsprice.setText("￥"+goodsInfo.getGoods_price());
            cholder.tv_allorder_goodsnum.setText("x" + goodsInfo.getGoods_number());
            // The URL is Httpurl.qz followed by the thumb path, loaded by xUtils with the shared
            // options.
            x.image().bind(cholder.iv_allorder_goods,Httpurl.qz+goodsInfo.getGoods_thumb(),options);

        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         * @param groupPosition 组元素位置
         * @param isChecked 组元素选中与否
         */
        public void checkGroup(int groupPosition, boolean isChecked);
        /**
         * 子选框状态改变时触发的事件
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked 子元素选中与否
         */
        public void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }
    public interface ModifyCountInterface {
        /**
         * 增加操作
         * @param groupPosition   组元素位置
         * @param childPosition   子元素位置
         * @param showCountView   用于展示变化后数量的View
         * @param isChecked       子元素选中与否
         */
        public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);
        /**
         * 删减操作
         * @param groupPosition  组元素位置
         * @param childPosition  子元素位置
         * @param showCountView  用于展示变化后数量的View
         * @param isChecked      子元素选中与否
         */
        public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);
        /**
         * 删除子item
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         */
        public void childDelete(int groupPosition, int childPosition);
    }

    private class GroupViewHolder {
        TextView tv_group_name;
        TextView tv_all_price;
        TextView tv_group_time;
        TextView tv_group_msg;
        ImageView iv_allorder_delete;
    }

    /**
     * Toggles a StoreInfo's editing flag when its editor button is tapped and then redraws the
     * list.
     */
    class GroupViewClick implements View.OnClickListener {
        private int groupPosition;
        private StoreInfo group;
        private Button edtor;

        public GroupViewClick(int groupPosition, Button edtor, StoreInfo group) {
            this.groupPosition = groupPosition;
            this.edtor = edtor;
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Views are matched by id, so a click on any view sharing the button's id toggles; all
            // other ids are ignored.
            if (id == edtor.getId()) {
                if (group.isEdtor()) {
                    group.setIsEdtor(false);
                } else {
                    group.setIsEdtor(true);
                }
                // The flag is held in the data object, so the list must be redrawn for rows to
                // show the change.
                notifyDataSetChanged();
            }
        }
    }

    public interface GroupEdtorListener {
        public void groupEdit(int groupPosition);
    }


    private class ChildViewHolder {
        TextView tv_allorder_goodsname, tv_allorder_goodsnum,tv_allorder_goodsprice;
        ImageView iv_allorder_goods;
    }

}
