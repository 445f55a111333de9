/*
 * Declares the message screen's presenter and view pair: the presenter takes list, detail and
 * delete requests, and the view receives each result through a matching callback.
 */
package cn.tellazo.www.tudigong_partner.ui.message.contract;

import cn.tellazo.www.tudigong_partner.base.BasePresenter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.MessageDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.MessageEntity;

import java.util.Map;

public interface MessageContract {
    interface Presenter extends BasePresenter<MessageContract.View> {
        void getMessageIndexList(Map<String, Object> map);
        void getMessageDetail(String message_id);
        void deleteMessage(String message_id);
    }

    interface View extends BaseView {
        /**
         * isRefresh is the flag the presenter read from the request map, handed back unchanged
         * with the list.
         */
        void onMessageListSuccess(MessageEntity entity, boolean isRefresh);
        void onMessageDetail(MessageDetailEntity entity);
        void onDeleteSuccess();
    }
}
