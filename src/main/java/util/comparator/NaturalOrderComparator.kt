package util.comparator

/**
 * Sorts by each element's own compareTo. reversed hands back the ReverseOrderComparator singleton.
 */
object NaturalOrderComparator : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
