/*
 * Collects a photo plus four text fields, uploads the photo, then files a content feedback record
 * and opens a success screen. checkArguments parses the routed link's content into dialogConfig
 * and accepts the launch only if both are present. initViews and initData then read dialogConfig
 * for the background and preview images. The tip text fills imagePath from the camera or the
 * gallery, and the cancel button validates it with the inputs before calling submitFeedback, which
 * uploads first and posts the record only after the upload succeeds.
 */
package com.dalterex.app.custom.damalu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dalterex.app.R
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.cloud.service.CloudService
import com.dalterex.app.core.modules.msger.service.MsgerService
import com.dalterex.app.core.modules.netdev.fw.EventType
import com.dalterex.app.core.modules.skin.model.DialogConfigParameter
import com.dalterex.app.core.modules.skin.model.RspLinks
import com.dalterex.app.databinding.DmlActivityPositiveReviewBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.utils.ImagePreviewHelper
import toast.ToastUtils
import com.dalterex.base.widget.dialogs.BottomSelectDialog
import com.dalterex.libs.comnutils.utils.JsonListUtils
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.RouterAnno
import com.yalantis.ucrop.util.FileUtils
import app.permission.MediaPickerLauncher
import app.sysutil.GlideImageLoader
import app.util3.StoragePaths
import com.dalterex.libs.comnutils.utils.UriUtils
import util.conditional.launchInLifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

@RouterAnno(host = "app", path = "dml_positive_review")
class DMLPositiveReviewActivity : AbsViewBindingActivity<DmlActivityPositiveReviewBinding>() {
    /**
     * Read after Component.inject(this) in checkArguments; its content is the JSON parsed into
     * dialogConfig.
     */
    @JvmField
    var link: RspLinks.Link? = null
    /**
     * Path of the chosen photo; null until a pick succeeds, and set back to null when a camera
     * copy fails, which blocks submission.
     */
    var imagePath: String? = null
    var mediaPickerLauncher: MediaPickerLauncher? = null

    var dialogConfig: DialogConfigParameter? = null

    /**
     * Lazy, so the messaging module is looked up only when submitFeedback first runs, unlike
     * cloudService, which is resolved at construction.
     */
    private val feedbackNao by lazy {
        DalterexSDK.getModule(MsgerService::class.java).feedbackNao
    }

    val cloudService: CloudService = DalterexSDK.getModule(CloudService::class.java)


    /**
     * Returns true only when link exists and its content parsed into a DialogConfigParameter.
     */
    override fun checkArguments(bundle: Bundle?): Boolean {
        Component.inject(this)
        mediaPickerLauncher = MediaPickerLauncher(this,this)

        dialogConfig = JsonListUtils.fromJson(DialogConfigParameter::class.java, link?.content)


        return link != null && dialogConfig != null
    }

    override fun initViews() {
        binding.tipText.setOnClickListener {
            // Only entries 1 and 2 of the array are offered, so dialog index 0 maps to the camera
            // branch and 1 to the gallery branch; the array needs at least three entries.
            val texts = resources.getStringArray(R.array.library_base_select_foot_texts)
            val list = listOf(texts[1], texts[2])
            val dialog = BottomSelectDialog(this, { dialog, _, index ->
                dialog.dismiss()
                when (index) {
                    0 -> {
                        mediaPickerLauncher?.takePhoto { uri ->
                            if (uri == null) return@takePhoto

                            // 拷贝到临时路径
                            launchInLifecycleScope {
                                // The copy runs on the IO dispatcher; imagePath gets the temp path
                                // only when copyTo returned non-null, otherwise null, replacing
                                // any earlier pick.
                                imagePath = withContext(Dispatchers.IO) {
                                    val path = StoragePaths.createTempCropPath()
                                    val dst = UriUtils.copyTo(this@DMLPositiveReviewActivity, uri as Uri, path)
                                    if (dst == null) {
                                        null
                                    } else {
                                        path
                                    }
                                }
                                GlideImageLoader.loadObject(
                                    this@DMLPositiveReviewActivity,
                                    imagePath,
                                    binding.helpImage
                                )
                            }

                        }
                    }

                    1 -> {
                        mediaPickerLauncher?.pickImage { uri ->
                            if (uri == null) return@pickImage

                            // Gallery results are resolved to a file path directly, with no copy
                            // and no IO dispatcher switch.
                            imagePath = FileUtils.getPath(this@DMLPositiveReviewActivity, uri as Uri)
                            GlideImageLoader.loadObject(
                                this@DMLPositiveReviewActivity,
                                imagePath,
                                binding.helpImage
                            )
                        }
                    }
                }

            }, -1, list)
            dialog.setCancelableOnTouchOutside(true)
            dialog.showInActivity()
        }

        binding.submitButton.setOnClickListener {
            // Without a detailsPreviewImage in the config the tap does nothing.
            val url = dialogConfig?.detailsPreviewImage?:return@setOnClickListener

            ImagePreviewHelper.show(this@DMLPositiveReviewActivity,null,url,showDelete = false)

        }
        // This button performs the submission.
        binding.cancelButton.setOnClickListener {
            val photoPath = imagePath
            val orderNum = binding.inputTwo.editableText.toString()
            val productModel = binding.inputFour.editableText.toString()
            val paymentMethod = binding.inputThree.editableText.toString()
            val contact = binding.inputOne.editableText.toString()

            // The image is checked first, so with no photo and all fields empty only the image
            // message appears.
            if (photoPath.isNullOrEmpty()){
                ToastUtils.showToast("Please upload an image to continue")
                return@setOnClickListener
            }

            // Editable text never yields null, so isNullOrEmpty acts like isEmpty here;
            // whitespace-only input counts as filled.
            if (orderNum.isNullOrEmpty() || productModel.isEmpty() || paymentMethod.isEmpty() || contact.isEmpty()){
                ToastUtils.showToast("Please fill in all required fields")
                return@setOnClickListener
            }


            submitFeedback(
                photoPath,
                orderNum,
                productModel,
                paymentMethod,
                contact,
            )


        }
    }

    override fun initData() {
        super.initData()

        GlideImageLoader.loadImageAllCache(this, dialogConfig?.detailsBgImage, binding.backImage)
    }


    private fun submitFeedback(
        photoPath: String,
        orderNum: String,
        productModel: String,
        paymentMethod: String,
        contact: String
    ) {
        launchInLifecycleScope {
            showLoading(10)
            // 上传图片反馈
            val ret = withContext(Dispatchers.IO) {
                // 上传图片文件
                val url = cloudService.uploadNormalFile(
                    EventType.APP_USER_CONTENT_FEEDBACK,
                    File(photoPath)
                )
                // -2 marks a failed upload; any nonzero result, from here or from
                // addContentFeedback, ends in the same failure toast.
                if (url == null) {
                    -2
                } else {
                    // 提交反馈
                    val args1 = JSONObject()
                    args1.put("contact", contact) // 联系方式
                    args1.put("type", 1) // 类型
                     // imgPaths carries the single uploaded URL as a one-element JSON array
                     // serialized to a string.
                     args1.put("imgPaths", JsonListUtils.toJson(listOf(url)).toString())// 图片

                    val extend = JSONObject()
                    extend.put("order_num", orderNum)
                    extend.put("product_model", productModel)
                    extend.put("payment_method", paymentMethod)
                    // extend is stored as a string rather than a nested object, so the three order
                    // fields travel as one serialized JSON text.
                    args1.put("extend", extend.toString()) // 扩展字段

                    feedbackNao.addContentFeedback(args1)
                }
            }

            // Runs before the result check, so the loading indicator is cleared on success and
            // failure alike.
            hideLoading()

            // Only 0 counts as success.
            when (ret) {
                0 -> {
                    // 跳转到成功页面
                    finish()
                    startActivity(Intent(this@DMLPositiveReviewActivity, DMLReviewSuccessActivity::class.java))
                }

                else -> {
                    ToastUtils.showToastRes(R.string.media_save_failure_tips)
                }
            }
        }

    }

}
