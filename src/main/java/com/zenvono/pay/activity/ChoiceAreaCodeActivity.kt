/*
 * Lets the user pick a calling area code from a list and returns it to the screen that started
 * this one. Both the adapter and the click handler read AppInitializer.areaCodes, so a row's
 * position is also its index in that list. The chosen AreaCode is sent back under the extra
 * "get_area" with result code 10010, and the screen then closes.
 */
package com.zenvono.pay.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.zenvono.pay.AppInitializer
import com.zenvono.pay.adapter.ListBaseAdapter
import com.zenvono.pay.adapter.ViewHolder
import com.zenvono.pay.entity.AreaCode
import com.zenvono.pay.utils.ResourceUtil

class ChoiceAreaCodeActivity : BaseActivity() {

    companion object {}

    override fun getAnfanTitle(): String {
        return getString("choice_area_code")
    }

    override fun onCreateView(): View {
        return inflateViewByXML("activity_choice_area")
    }

    override fun initViews() {
        super.initViews()
        val lvArea = findViewByName("lv_area") as ListView
        lvArea.adapter = AreaAdapter(this, ResourceUtil.getLayoutId(this, "item_area"),AppInitializer.areaCodes)
        lvArea.onItemClickListener  =   object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position is used directly as the list index, which holds because the adapter
                // is built from this same list.
                val areaCode = AppInitializer.areaCodes[position]
                val intent = Intent()
                intent.putExtra("get_area",areaCode)
                // The caller has to check for result code 10010 before it reads "get_area".
                setResult(10010,intent)
                finish()
            }
        }
    }

    class  AreaAdapter(context: Context, layoutId: Int, list: List<AreaCode>) : ListBaseAdapter<AreaCode>(context, layoutId, list) {


        override fun convert(holder: ViewHolder?, areaCode: AreaCode?) {
            // Views are found by resource name on each bind, and the nullable casts mean a missing
            // view is skipped rather than throwing.
            val tvLocation = holder?.getView(ResourceUtil.getId(context,"tv_location")) as TextView?
            val tvCode = holder?.getView(ResourceUtil.getId(context,"tv_code")) as TextView?
            tvLocation?.setText(areaCode?.location)
            // For example, code 86 is shown as "+86".
            tvCode?.text = "+" + areaCode?.code

        }

    }

}
