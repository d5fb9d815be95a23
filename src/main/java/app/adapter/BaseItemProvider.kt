package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference
import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**
 * 多布局代理类的基类
 */
abstract class BaseItemProvider {

    /**
     * 使用弱引用持有Adapter
     */
    var adapterRef: WeakReference<BaseProviderMultiAdapter<Any>>? = null
    
    /**
     * 懒初始化 itemList（非线程安全模式）
     */
    private val itemList: ArrayList<Any> by lazy(LazyThreadSafetyMode.NONE) {
        // Unsynchronized lazy, so the list must be first touched from one thread, normally the UI
        // thread.
        ArrayList<Any>()
    }
    
    /**
     * 懒初始化 extraList（非线程安全模式）
     */
    private val extraList: ArrayList<Any> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<Any>()
    }

    /**
     * Returns the live list, not a copy; callers share and mutate the same instance as
     * getItemList.
     */
    fun getItems(): ArrayList<Any> {
        return itemList
    }

    fun getExtras(): ArrayList<Any> {
        return extraList
    }

    /**
     * Must be assigned before any use, or access throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    
    @JvmName("itemList") fun getItemList(): ArrayList<Any> {
        return itemList
    }
    
    @JvmName("extraList") fun getExtraList(): ArrayList<Any> {
        return extraList
    }

    abstract fun getLayoutId(): Int

    /**
     * override to create your own ViewHolder in your item provider
     */
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder


    /**
     * 默认不做处理
     */
    open fun onBindStart(viewHolder: BaseViewHolder, position: Int) { }

    /**
     * ViewHolder 子控件的点击回调
     *
     * @param helper      An instance of [BaseViewHolder] to represent an item.
     * @param view        An instance of  [View] to represent clickview.
     * @param item        A entity type of data.
     * @param position    Indicates the position in the list.
     */
    open fun onItemChildClick(helper: BaseViewHolder, view: View, item: Any?, position: Int) {}

    /**
     * ViewHolder 子控件的长按回调
     *
     * @param helper
     * @param view
     * @param item
     * @param position
     */
    open fun onItemChildLongClick(helper: BaseViewHolder, view: View, item: Any?, position: Int):Boolean {
      // Returning false leaves the long click unconsumed so other handlers may still receive it.
      return false
    }
    /**
     * item is nullable, so implementations must cope with a null entry.
     */
    abstract fun convert(helper: BaseViewHolder, item: Any?)

    open fun onItemClick(helper: BaseViewHolder, view: View, item: Any?, position: Int) {
    }
    open fun onItemLongClick(helper: BaseViewHolder, view: View, item: Any?, position: Int): Boolean {
      return false
    }
    open fun convertPayloads(helper: BaseViewHolder, item: Any?, payloads: List<Any>) {}

    open fun onViewAttached(holder: BaseViewHolder) {
    }

    open fun onViewDetached(holder: BaseViewHolder) {
    }

    /**
     * 关联Adapter引用
     */
    fun attachAdapter(adapter: BaseProviderMultiAdapter<Any>) {
        // A weak reference lets the adapter be collected while providers outlive it; readers must
        // expect the reference to be cleared.
        adapterRef = WeakReference(adapter)
    }

}
