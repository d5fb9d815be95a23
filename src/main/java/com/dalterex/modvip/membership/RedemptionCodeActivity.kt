/*
 * Routed screen where the user types a redemption code and submits it for activation. Typing
 * toggles a clear icon, and the save button passes the text to submitCode. submitCode rejects
 * empty input, then sends users who are not logged in to login. Otherwise it submits the code off
 * the main thread and reports the outcome on screen: a toast and finish on acceptance, or a mapped
 * error message in tvDesc.
 */
package com.dalterex.modvip.membership

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import app.login.AppRouter
import com.dalterex.app.core.modules.account.model.ActivateCodeInfo
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.libs.comnutils.utils.StringUtils
import com.dalterex.modvip.R
import com.dalterex.modvip.databinding.ActivityRedemptionCodeBinding
import com.xiaojinzi.component.anno.RouterAnno
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.conditional.launchInUi
import toast.ToastUtils

@RouterAnno(host = "modvip", path = "activity.redemption_code")
class RedemptionCodeActivity: AbsViewBindingActivity<ActivityRedemptionCodeBinding>(){

    /**
     * Resolved on first use, which is the login check in submitCode, so the module is not looked
     * up until a non-empty code is submitted.
     */
    private val accountService by lazy {
        DalterexSDK.getModule(AccountService::class.java)
    }
    override fun getTitleText(): String {
        return getString(R.string.title_vip_redemption)
    }

    override fun initViews() {
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val cs = editable.toString()
                // The clear icon shows only while the field has text, so clearing the field also
                // hides it.
                binding.ivClear.visibility = if ( !TextUtils.isEmpty(cs) ) View.VISIBLE else View.GONE
            }
        })

        binding.ivClear.setOnClickListener(){
            // Setting empty text fires afterTextChanged, which hides the clear icon again.
            binding.etInput.setText("")
        }

        binding.btnSaveInfo.setOnClickListener(){
            var input = binding.etInput.editableText.toString()
            submitCode(input)
        }
    }

    /**
     * The empty check runs before the login check, so an empty code only shows a toast and never
     * opens the login screen.
     */
    fun submitCode(inputCode:String){
        if( StringUtils.isEmpty(inputCode)){
            ToastUtils.showToast(R.string.func_msg_activate_code)
            return
        }
        if(!accountService.isLogon()){
            AppRouter.openUserLogin(getHostActivity())
            return
        }
        showLoading(20)
        launchInUi {
            val loginUser = accountService.user
            val nao = accountService.userNao
            val codeInfo = ActivateCodeInfo()
            codeInfo.activeCode = inputCode
            codeInfo.username = loginUser.username
            // 0 means the code was accepted
            var errCode = 0
            withContext(Dispatchers.IO){
                errCode = nao.funcActivateCodeSubmit(codeInfo)
                // The follow-up query runs only for an accepted code, and its return value is not
                // used here.
                if( errCode == 0){
                    nao.funcQuerySubmit(loginUser.username)
                }
            }

            if( errCode == 0){
                ToastUtils.showToast(R.string.msg_activate_success)
                // On success the screen closes, so tvDesc is only ever written on failure.
                finish()
            } else {
                binding.tvDesc.text = getErrorMessage(errCode)
                binding.tvDesc.setTextColor(ContextCompat.getColor(this@RedemptionCodeActivity,R.color.color_front_warn))
            }
            // Reached on both branches, so the loading indicator is dismissed whether the code was
            // accepted or rejected.
            hideLoading()
        }
    }

    // Maps server error codes of the activation request to messages
    fun getErrorMessage(errCode:Int):String{
        // Codes not listed below keep this network error text, for example 500 yields
        // comm_network_err.
        var desc = getString(R.string.comm_network_err)
        when(errCode){
            // Both 200001 and 200007 produce the same invalid-code message.
            200001,
            200007->{
                desc = getString(R.string.msg_invalid_func_code)
            }
            200002->{
                desc = getString(R.string.msg_duplicate_func_code)
            }
            200004->{
                desc = getString(R.string.msg_expired_func_code)
            }
            100004->{
                desc = getString(R.string.msg_func_code_isnot_myapp)
            }
            65539->{
                desc = getString(R.string.user_msg_vcode_check_errod)
            }
        }
        return desc
    }
}
