/*
 * Feeds an ExpandableListView with feature groups, where each group is a string resource id from
 * headerList and its children are the FeatureModule list stored under that id in
 * featureCollection. Callers push data through updateFeatures, which swaps both collections and
 * asks the list to redraw. The list then calls getGroupView and getChildView to bind recycled or
 * freshly inflated rows. Header rows rotate an arrow by comparing the list's expanded flag with
 * expandedGroups, a per-position record. Child rows show a title, icon and attention flag, and
 * open the feature on click.
 */
package com.security.scanner.activities.new_design.features

import android.animation.ObjectAnimator
import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.security.scanner.R
import lib.core.base.home.feature.FeatureModule

class FeatureListAdapter(
    private val context: Context,
    val source: String,
    val callerActivity: String,
    val fragmentOrActivity: Any
) : BaseExpandableListAdapter() {

    private var headerList: List<Int> = listOf()
    /**
     * Every id in headerList must be a key here, because getChild and getChildrenCount use !! and
     * throw otherwise.
     */
    private var featureCollection: Map<Int, List<FeatureModule>> = HashMap()

    // Remembers the arrow state per group so it is only animated when the state changes
    private val expandedGroups = SparseBooleanArray().apply {
        for (i in 0 until headerList.size) {
             append(i, true)
        }
    }

    /**
     * Rotates from 180° back to 0° over 500 ms; expandArrow does the reverse.
     */
    private fun collapseArrow(arrow: View) {
        val animator = ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f).apply {
            duration = 500
        }
        animator.start()
    }

    private fun expandArrow(arrow: View) {
        val animator = ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f).apply {
            duration = 500
        }
        animator.start()
    }

    /**
     * expandedGroups is not cleared, so arrow states stay keyed by position across updates.
     */
    fun updateFeatures(headerList: List<Int>, featureCollection: Map<Int, List<FeatureModule>>) {
        this.headerList = headerList
        this.featureCollection = featureCollection
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return this.featureCollection[headerList[groupPosition]]!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val feature = getChild(groupPosition, childPosition) as FeatureModule

        val view = if (convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            inflater.inflate(R.layout.item_feature_child, parent, false)
        } else convertView

        val featureName: TextView = view.findViewById(R.id.tv_child_name)
        val featureIcon: ImageView = view.findViewById(R.id.iv_child_icon)
        val featureFlag: ImageView = view.findViewById(R.id.iv_child_flag)

        featureName.text = context.resources.getString(feature.title)

        featureIcon.setImageResource(feature.getIconRes())
        featureFlag.setImageResource(feature.getFlagIcon())

        // The flag icon is always set, but the flag is only visible while needsAttention is true.
        if (feature.needsAttention(context))
            featureFlag.visibility = View.VISIBLE
        else
            featureFlag.visibility = View.GONE


        // This is set again on every bind, so a recycled row opens the feature it now shows.
        view.setOnClickListener {
            feature.open(context, source, callerActivity, fragmentOrActivity)

        }

        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return this.featureCollection[headerList[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return this.headerList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return this.headerList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val headerRes = getGroup(groupPosition) as Int

        val view = if (convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            inflater.inflate(R.layout.item_feature_header, parent, false)
        } else convertView

        val headerTextView: TextView = view.findViewById(R.id.tv_header_name)
        val headerMoreArrow: ImageView = view.findViewById(R.id.iv_header_arrow)

        headerTextView.text = context.resources.getString(headerRes)

        // For example, group 1 shown expanded for the first time reads false, so its arrow
        // animates to 180° and true is stored; collapsing it later finds true and animates back.
        if (isExpanded && !expandedGroups[groupPosition]) {
            expandArrow(headerMoreArrow)
            expandedGroups.put(groupPosition, true)

        } else if (!isExpanded && expandedGroups[groupPosition]) {
            collapseArrow(headerMoreArrow)
            expandedGroups.put(groupPosition, false)
        } else {
            // A reused header view may carry another group's arrow; this group's state decides.
            headerMoreArrow.rotation = if (isExpanded) 180f else 0f
        }


        return view
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
