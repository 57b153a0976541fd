/*
 * Shows messages from a MessageBean, with one row per data entry showing its email content and
 * last send time. Child views are looked up once per inflated row and kept in a holder stored as
 * the tag. The count, the items and the row text are read through getData() on every call, so the
 * bean must hold a non-null data list while the list is shown.
 */
package com.example.administrator.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.shopping.Bean.MessageBean;
import com.example.administrator.shopping.R;

public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    private MessageBean mMessageBean;

    /**
     * The bean is kept by reference, so updates show only after notifyDataSetChanged.
     */
    public MessageAdapter(Context Context, MessageBean messageBean) {
        this.mContext = Context;
        this.mMessageBean = messageBean;
    }

    @Override
    public int getCount() {
        return mMessageBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder = null;
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = View.inflate(mContext, R.layout.activity_mesagecenter_item, null);
            viewHoder.mMessage = (TextView) convertView.findViewById(R.id.message);
            viewHoder.mTitle = (TextView) convertView.findViewById(R.id.message_title);
            viewHoder.mTime = (TextView) convertView.findViewById(R.id.message_time);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // The content and the time are read and set on every call, so a recycled row shows the
        // current entry rather than the old one.
        String email_content = mMessageBean.getData().get(position).getEmail_content();
        viewHoder.mMessage.setText(email_content);
        String last_send = mMessageBean.getData().get(position).getLast_send();
        viewHoder.mTime.setText(last_send);
        return convertView;
    }

    /**
     * Holds the three text views looked up from a message row.
     */
    class ViewHoder {
        private TextView mMessage;
        private TextView mTitle;
        private TextView mTime;
    }
}
