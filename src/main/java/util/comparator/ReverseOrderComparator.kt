package util.comparator

/**
 * Swaps the arguments to give descending order. reversed returns NaturalOrderComparator, so the
 * two singletons flip between each other.
 */
object ReverseOrderComparator : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
