/*
 * Binds AbstractSpinerAdapter to MediaBean items, adding only a constructor that passes the
 * Context through.
 */
package com.example.examapp.util;

import android.content.Context;

import com.example.examapp.model.MediaBean;

/**
 * 描述：下拉框适配器
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<MediaBean> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
