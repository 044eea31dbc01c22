/*
 * Binds one CHCList into a list cell, showing its title and a member count taken from the size of
 * its profiles list.
 */
package uk.co.bralenix.androidclient.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCList

/**
 * The member list holder used to show lists
 */
class CHCMemberListHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var list: CHCList? = null
    var view: View = view

    fun bindList(list: CHCList) {
        this.list = list

        view.findViewById<TextView>(R.id.cell_list_name).text = list.title

        // Only a size of exactly 1 uses the singular. Zero profiles takes the plural branch and
        // reads "0 members".
        if (list.profiles?.size == 1) {
            view.findViewById<TextView>(R.id.cell_list_member_count).text =
                "${list.profiles?.size} member"
        } else {
            view.findViewById<TextView>(R.id.cell_list_member_count).text =
                "${list.profiles?.size} members"
        }
    }
}
