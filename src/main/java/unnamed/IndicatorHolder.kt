package unnamed

/** Indicator holder for a [LabelledParcelable]. */
class IndicatorHolder(indicator: LabelledParcelable) :
    RecyclerViewIndicator<LabelledParcelable>(indicator)
