/*
 * Asks the API server for the avatar callback data and delivers it, once it arrives, to the
 * observer the caller passes in.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.ClipAvatarContract;
import com.obsavan.mvp.model.entities.callback.AvatarCallback;

public class ClipAvatarModel extends BaseModel implements ClipAvatarContract.Model{
    @Override
    public void getAvatarCallback(BaseObserver<AvatarCallback> observer) {
        addDisposable(getApiServer().getAvatarCallback(),observer);
    }
}
