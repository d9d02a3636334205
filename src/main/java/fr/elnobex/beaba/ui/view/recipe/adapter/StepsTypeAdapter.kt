/*
 * Shows the available kinds of step as a RecyclerView of titled icons and reports the tapped Step
 * to listener. The kinds come from the private stepsTypeList. Each bind sets a row's icon, title
 * and background, plus a click handler that passes that row's Step on.
 */
package fr.elnobex.beaba.ui.view.recipe.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.dummy_model.Step
import fr.elnobex.beaba.databinding.HolderStepsTypeListItemBinding
import fr.elnobex.beaba.ui.extension.applyRippleBackground

class StepsTypeAdapter(private val listener: ((Step)->Unit)? = null) :
    RecyclerView.Adapter<StepsTypeAdapter.StepsTypeViewHolder>() {

    /**
     * The order of this list is the order shown, and only the step_cook and step_add_bowl entries
     * carry a description.
     */
    private var stepsTypeList: ArrayList<Step> = arrayListOf(
        Step("step_cut", "Préparer", "", R.drawable.ic_step_cut),
        Step("step_add_basket", "Placer dans le panier", "", R.drawable.ic_step_add_basket),
        Step("step_cook", "Cuire", "Cuire le contenu du bol", R.drawable.ic_step_cook),
        Step("step_remove", "Vider le jus de cuisson", "", R.drawable.ic_step_remove),
        Step("step_keep_juice", "Réserver le jus de cuisson", "", R.drawable.ic_step_keep_juice),
        Step(
            "step_add_bowl",
            "Placer dans le bol",
            "Placer les tomates dans le bol",
            R.drawable.ic_step_add_bowl
        ),
        Step("step_add_juice", "Incorporer le jus de cuisson", "", R.drawable.ic_step_add_juice),
        Step("step_mix", "Mixer", "", R.drawable.ic_step_mix),
        Step("step_custom", "Autre", "", R.drawable.ic_step_custom)
    )
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StepsTypeViewHolder(
        HolderStepsTypeListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun getItemCount() = stepsTypeList.size

    override fun onBindViewHolder(holder: StepsTypeViewHolder, position: Int) =
        holder.bindUI(stepsTypeList[position])

    inner class StepsTypeViewHolder(var binding: HolderStepsTypeListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindUI(step: Step) {
            with(itemView) {
                with(binding) {
                    tvHolderStepsTypeName.apply {
                        // The arguments are start, top, end and bottom, so step.drawable sits
                        // above the title and 0 leaves the other sides empty.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            step.drawable,
                            0,
                            0
                        )
                        text = step.title
                    }
                    // This is called on every bind, so a recycled row always receives the
                    // greenish_teal colour and background_step resource, whatever it showed
                    // before.
                    applyRippleBackground(R.color.greenish_teal, R.drawable.background_step)
                }
                setOnClickListener {
                    // Passes the Step bound to this row, and with no listener the tap does
                    // nothing.
                    listener?.invoke(step)
                }
            }
        }
    }
}
