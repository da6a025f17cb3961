/*
 * Builds a bottom-anchored menu dialog on a BaseDialog fragment, showing a list of strings with an
 * optional title and a cancel button. Setters store the title, items, cancelable flag and
 * listeners and return this for chaining, while build creates the BaseDialog with its layout and
 * style and registers a create-view listener that holds this object. bindView looks up the child
 * views, then initView fills the adapter, sets title visibility and wires the click handlers.
 * build must run before show, because show dereferences dialog and context. The companion keeps
 * the latest shown instance so dismiss can close it.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.quaviza.cdialog.BaseDialog

class BottomDialog {
    private var boxBody: LinearLayout? = null
    private var boxList: RelativeLayout? = null
    private var txtTitle: TextView? = null
    private var boxCustom: RelativeLayout? = null
    private var titleSplitLine: ImageView? = null
    /**
     * Public and also returned by getListMenu, so the listener classes, which receive only this
     * object, can reach the list.
     */
    var listMenu: ListView? = null
    private var boxCancel: ViewGroup? = null
    private var btnCancel: TextView? = null
    var itemClick: OnItemClickListener? = null
    var onCancel: OnCancel? = null
    /**
     * Set only by build; show and initView dereference it with !!, so calling them before build
     * throws.
     */
    private var context: AppCompatActivity? = null
    var dialog: BaseDialog? = null
    private var title: String? = null
    /**
     * Fragment manager tag used by both show paths.
     */
    private val TAG = "CCB"
    /**
     * Read only when initView creates the adapter, so calling setItems after bindView does not
     * change the rows already shown.
     */
    private var items: List<String> = ArrayList()
    private var cancelable = true

    private fun initView() {
        listMenu!!.adapter = NormalMenuArrayAdapter(context!!, R.layout.item_bottom_menu_ios, items)
        boxList!!.setBackgroundResource(R.drawable.rect_selectdialog_ios_bkg_light)
        boxCancel!!.setBackgroundResource(R.drawable.rect_selectdialog_ios_bkg_light)
        btnCancel!!.text = "取消"
        // A title of null, "" or "null" hides both the title and its divider; for example, the
        // companion show passes "", so no title appears.
        if (isNull(title)) {
            txtTitle!!.visibility = View.GONE
            titleSplitLine!!.visibility = View.GONE
        } else {
            txtTitle!!.visibility = View.VISIBLE
            titleSplitLine!!.visibility = View.VISIBLE
            txtTitle!!.text = title
        }
        // Both listeners get this object rather than the views, and read its state through the
        // companion getters.
        btnCancel!!.setOnClickListener(MenuCancelClickListener(this))
        listMenu!!.onItemClickListener = ListItemClickListener(this)
    }

    private fun initDialogListener() {
        // Dereferences dialog, so this is called only from build, after the BaseDialog exists.
        dialog!!.setOnDialogCreateViewListener(ListBindViewListener(this))
    }

    // Treats the literal text "null" the same as an empty title
    private fun isNull(s: String?): Boolean {
        return TextUtils.isEmpty(s) || "null" == s
    }

    /**
     * Each guard skips the call when the fragment is already added, visible or being removed, so a
     * repeated call does not add the same fragment twice.
     */
    private fun showDialog() {
        if (!dialog!!.isAdded) {
            if (!dialog!!.isVisible) {
                if (!dialog!!.isRemoving) {
                    dialog!!.show(context!!.supportFragmentManager, TAG)
                }
            }
        }
    }

    fun bindView(rootView: View) {
        // On a rebind, this clears children left in the previous container; on the first call the
        // field is still null and the step is skipped.
        if (boxCustom != null) boxCustom!!.removeAllViews()
        boxBody = rootView.findViewById(R.id.box_body)
        boxList = rootView.findViewById(R.id.box_list)
        txtTitle = rootView.findViewById(R.id.txt_title)
        boxCustom = rootView.findViewById(R.id.box_custom)
        titleSplitLine = rootView.findViewById(R.id.title_split_line)
        listMenu = rootView.findViewById(R.id.list_menu)
        boxCancel = rootView.findViewById(R.id.box_cancel)
        btnCancel = rootView.findViewById(R.id.btn_cancel)
        initView()
        // A new layout listener is added on every bindView call and is not removed here.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(ListHeightAdjuster(this, rootView))
    }

    /**
     * Before build, dialog is null, so only the field changes and build copies it later; after
     * build, the value also goes straight to the dialog.
     */
    fun setCancelable(cancelable: Boolean): BottomDialog {
        this.cancelable = cancelable
        dialog?.isCancelable = cancelable
        return this
    }

    fun setItems(items: List<String>): BottomDialog {
        this.items = items
        return this
    }

    fun setTitle(title: String?): BottomDialog {
        this.title = title
        return this
    }

    /**
     * Uses the same three guards as showDialog and is the public entry for instances configured by
     * hand.
     */
    fun show() {
        if (!dialog!!.isAdded) {
            if (!dialog!!.isVisible) {
                if (!dialog!!.isRemoving) {
                    dialog!!.show(context!!.supportFragmentManager, TAG)
                }
            }
        }
    }

    /**
     * Each call creates a fresh BaseDialog and replaces any earlier one held in dialog.
     */
    fun build(context: AppCompatActivity): BottomDialog {
        this.context = context
        dialog = BaseDialog()
        dialog!!.setLayoutId(R.layout.dialog_bottom_menu)
        dialog!!.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle)
        dialog!!.setDialogStyle(BaseDialog.DialogStyle.BOTTOM)
        // cancelable is copied here; setCancelable after build passes it on to the dialog too.
        dialog!!.setCancelable(cancelable)
        initDialogListener()
        return this
    }

    fun setItemClickListener(itemClick: OnItemClickListener?): BottomDialog {
        this.itemClick = itemClick
        return this
    }

    fun setOnCancelListener(onCancel: OnCancel?): BottomDialog {
        this.onCancel = onCancel
        return this
    }

    interface OnCancel {
        fun onDismiss(dialog: BaseDialog)
    }

    /**
     * Keeps its own reference to objects, which getCount and getItem read directly.
     */
    inner class NormalMenuArrayAdapter(context: Context, var resourceId: Int, var objects: List<String>) : ArrayAdapter<Any?>(context, resourceId, objects) {

        override fun getCount(): Int {
            return objects.size
        }

        override fun getItem(position: Int): String? {
            return objects[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Uses the view holder pattern: the first use inflates the row and caches its TextView in
         * the tag, and recycled rows reuse that cached view.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: ViewHolder
            if (convertView == null) {
                holder = ViewHolder()
                convertView = LayoutInflater.from(this.context).inflate(resourceId, null)
                holder.textView = convertView!!.findViewById(R.id.text)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            val item = objects[position]
            if (item != null) {
                holder.textView!!.text = item
            }
            return convertView!!
        }

        inner class ViewHolder {
            var textView: TextView? = null
        }
    }

    companion object {
        /**
         * Overwritten by every showWithTitle call, so dismiss reaches only the most recent dialog.
         */
        var instance: BottomDialog? = null

        // Static accessors for the Java listeners
        @JvmStatic fun getOnCancel(bottomDialog: BottomDialog) = bottomDialog.onCancel
        @JvmStatic fun getDialog(bottomDialog: BottomDialog) = bottomDialog.dialog
        @JvmStatic fun getListMenu(bottomDialog: BottomDialog) = bottomDialog.listMenu
        @JvmStatic fun getItemClick(bottomDialog: BottomDialog) = bottomDialog.itemClick

        /**
         * Shows the menu with no title and with cancelable set to false.
         */
        fun show(context: AppCompatActivity, items: List<String>, itemClick: OnItemClickListener?) {
            showWithTitle(context, "", items, itemClick, false)
        }

        /**
         * build runs first so that setCancelable can pass the flag to the dialog before showDialog
         * adds it.
         */
        fun showWithTitle(context: AppCompatActivity, title: String?, items: List<String>, itemClick: OnItemClickListener?, cancelable: Boolean) {
            instance = BottomDialog().build(context)
            instance!!.setItemClickListener(itemClick)
            instance!!.setTitle(title).setItems(items).setCancelable(cancelable).showDialog()
        }

        /**
         * Does nothing when no dialog has been shown; instance is left set after dismissing.
         */
        fun dismiss() {
            if (instance != null) {
                if (instance!!.dialog != null) {
                    instance!!.dialog!!.dismiss()
                }
            }
        }
    }
}
