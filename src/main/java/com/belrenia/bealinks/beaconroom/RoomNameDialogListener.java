/*
 * Handles the confirm button of the room-name dialog. It rejects a blank name by reopening the
 * dialog, and otherwise starts room creation.
 */
package com.belrenia.bealinks.beaconroom;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.KeyboardUtils;

class RoomNameDialogListener implements DialogInterface.OnClickListener {

    final BeaconRoomPresenter presenter;
    final EditText nameInput;

    RoomNameDialogListener(BeaconRoomPresenter presenter, EditText nameInput) {
        this.presenter = presenter;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The keyboard is hidden first so it does not stay over the next screen or dialog.
        KeyboardUtils.hideSoftInput(presenter.activity);
        String nickName = nameInput.getText().toString().trim();
        // A name of only spaces trims to empty. Because the dialog closes on the button click, a
        // new dialog is shown instead of keeping the old one.
        if (TextUtils.isEmpty(nickName)) {
            AppUtils.showToastById(R.string.input_group_room_name);
            presenter.showRoomNameDialog();
        } else {
            //验证成功,开始创建房间
            presenter.createRoom(nickName, "", "");
            dialog.dismiss();
        }
    }
}
