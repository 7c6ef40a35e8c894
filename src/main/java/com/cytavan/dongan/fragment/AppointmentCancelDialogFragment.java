/*
 * Shows a confirmation dialog for cancelling an appointment, driven by an AppointmentRecordCancel
 * read from the arguments under the key "AppointmentRecordCancel". initView chooses the header
 * text and whether the second message is visible from three values: the isDetail flag, the
 * appointment type and the leader flag. The confirm click repeats that branching to choose between
 * the single-cancel request "Appointment.Cancel" and the group request "Appointment.CancelGroup".
 * While a request runs, the host YzActivity shows a loading indicator. On a success flag the
 * registered ICloseInterface is notified and the dialog closes.
 */
package com.cytavan.dongan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.feeljoy.utils.DensityUtils;
import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.R;
import com.cytavan.dongan.activities.YzActivity;
import com.cytavan.dongan.bean.AppointmentRecordCancel;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能：弹窗
 */
public class AppointmentCancelDialogFragment extends DialogFragment {

    /**
     * Filled in onCreate from the arguments and stays null when there are none; then confirm does
     * nothing and the texts keep their layout defaults.
     */
    private AppointmentRecordCancel recordCancel;

    /**
     * Set in onAttach by casting the host, so a host that is not a YzActivity throws
     * ClassCastException there; it is used only to toggle the loading indicator.
     */
    private YzActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() != null)
            activity = (YzActivity) getActivity();
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_tv:
                    dismiss();
                    break;
                // This branching mirrors initView. Detail mode cancels by a_id, and a type-2
                // leader record cancels the whole group; every other case cancels by
                // appointment_id. For example, isDetail 0 with type "2" and is_leader "1" goes to
                // cancelGroupAppointment.
                case R.id.know_tv:
                    if (recordCancel != null) {
                        // In detail mode the leader flag changes only the displayed text, not the
                        // request sent.
                        if (recordCancel.getIsDetail() == 1) {
                            cancelAppointment(recordCancel.getA_id());
                        } else {
                            if (Utils.string2int(recordCancel.getAppointment_type()) == 2) {
                                if (Utils.string2int(recordCancel.getIs_leader()) == 1) {
                                    cancelGroupAppointment();
                                } else {
                                    cancelAppointment(recordCancel.getAppointment_id());
                                }
                            } else {
                                cancelAppointment(recordCancel.getAppointment_id());
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.default_dialog);
        // Missing arguments leave recordCancel null, which both initView and the click listener
        // handle by doing nothing.
        if (getArguments() == null) return;
        recordCancel = (AppointmentRecordCancel) getArguments().getSerializable("AppointmentRecordCancel");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics((displayMetrics));
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The width comes from DensityUtils.getScreenW; setLayout applies it with wrap-content
            // height, and the gravity centres the dialog.
            params.width = (int) DensityUtils.getScreenW(getActivity());
            params.gravity = Gravity.CENTER;
            window.setLayout((int) DensityUtils.getScreenW(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_cancel_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TextView knowTv = getView().findViewById(R.id.know_tv);
        ImageView closeTv = getView().findViewById(R.id.close_tv);
        TextView headerMessage = getView().findViewById(R.id.tv1);
        TextView message1 = getView().findViewById(R.id.tv2);
        TextView message2 = getView().findViewById(R.id.tv3);

        // message1 starts hidden and is shown only for personal cancels: detail mode with either
        // leader value, or a type-2 record whose leader flag is not 1. The group-leader case and
        // non-team records keep it hidden.
        message1.setVisibility(View.GONE);

        // A null record leaves every text as the layout defines it, though the listeners below are
        // still attached.
        if (recordCancel == null) {
        } else if (recordCancel.getIsDetail() == 1) {
            if (Utils.string2int(recordCancel.getIs_leader()) == 1) {
                headerMessage.setText("确认取消您本人" + recordCancel.getAppointment_time() + "的预约参观？");
                message1.setVisibility(View.VISIBLE);
                message2.setText(recordCancel.getCancel_tip());
            } else {
                headerMessage.setText("确认取消" + recordCancel.getShop_name() + "(" + recordCancel.getSerial_code() + ")" + recordCancel.getAppointment_time() + "的预约参观？");
                message1.setVisibility(View.VISIBLE);
                message2.setText(recordCancel.getCancel_tip());
            }
        } else {
            // Utils.string2int parses the type string, and the value 2 selects the team wording.
            if (Utils.string2int(recordCancel.getAppointment_type()) == 2) {
                if (Utils.string2int(recordCancel.getIs_leader()) == 1) {
                    headerMessage.setText("确认取消" + recordCancel.getAppointment_time() + "的团队预约参观？");
                    message2.setText(recordCancel.getCancel_tip());
                } else {
                    headerMessage.setText("确认取消您本人" + recordCancel.getAppointment_time() + "的预约参观？");
                    message1.setVisibility(View.VISIBLE);
                    message2.setText(recordCancel.getCancel_tip());
                }
            } else {
                headerMessage.setText("确认取消" + recordCancel.getAppointment_time() + "的预约参观？");
                message2.setText(recordCancel.getCancel_tip());
            }
        }


        knowTv.setOnClickListener(mClickListener);
        closeTv.setOnClickListener(mClickListener);
    }

    /**
     * Called only after a cancel request returns the success flag, just before dismiss; it can
     * also be set through setICloseInterface.
     */
    public ICloseInterface mICloseInterface;

    /**
     * Posts the appointment ID together with the member ID and its crypto form, both taken from
     * recordCancel. The caller has already checked that recordCancel is not null.
     */
    private void cancelAppointment(String id) {
        if (activity != null)
            activity.showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Appointment.Cancel"))
                .params("ID", id)
                .params("MemberID", recordCancel.getMember_id())
                .params("MemberIdCrypto", recordCancel.getMember_id_crypto())
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                        if (activity != null)
                            activity.showLoading(false);
                        // The loading indicator is cleared before the isAdded check, so it turns
                        // off even when the fragment has been detached; after detach, the toast
                        // and dismiss are skipped.
                        if (!isAdded()) return;
                        ToastUtils.showShortToast(stringFzResponse.msg);
                        // The server message is toasted whatever the flag is. On failure the
                        // dialog stays open, so the user can confirm again.
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            if (mICloseInterface != null)
                                mICloseInterface.onClose();
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the loading indicator is cleared here; the dialog stays open.
                        super.onError(call, response, e);
                        if (activity != null)
                            activity.showLoading(false);
                    }
                });

    }

    /**
     * Sends only the appointment ID, with no member fields, unlike cancelAppointment.
     */
    private void cancelGroupAppointment() {
        if (activity != null)
            activity.showLoading(true);
        OkGo.<FzResponse<Object>>post(BaseUrlUtils.baseUrl("Appointment.CancelGroup"))
                .params("ID", recordCancel.getAppointment_id())
                .execute(new JsonCallback<FzResponse<Object>>() {
                    @Override
                    public void onSuccess(FzResponse<Object> stringFzResponse, Call call, Response response) {
                        if (activity != null)
                            activity.showLoading(false);
                        if (!isAdded()) return;

                        ToastUtils.showShortToast(stringFzResponse.msg);
                        if (stringFzResponse.flag == FzConfig.SUCCESS) {
                            if (mICloseInterface != null)
                                mICloseInterface.onClose();
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (activity != null)
                            activity.showLoading(false);
                    }
                });

    }

    /**
     * Lets the host react once a cancellation has succeeded, for example by refreshing its list.
     */
    public interface ICloseInterface {
        void onClose();
    }

    public void setICloseInterface(ICloseInterface ICloseInterface) {
        mICloseInterface = ICloseInterface;
    }
}
