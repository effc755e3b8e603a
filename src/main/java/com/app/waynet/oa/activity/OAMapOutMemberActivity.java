/*
 * Plain stand-in for the track map of a field member: the real screen draws the track on a map,
 * and the map SDK that it needs is not served. It shows whose track it is.
 */
package com.app.waynet.oa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.app.waynet.oa.bean.OAOutMemberRecordInfoBean;

public class OAMapOutMemberActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OAOutMemberRecordInfoBean info = (OAOutMemberRecordInfoBean) getIntent().getSerializableExtra("extra:info");
        TextView text = new TextView(this);
        text.setText(info.record_data.name + "的外勤轨迹（地图不可用）");
        setContentView(text);
    }
}
