// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which no
// reachable registry serves. Only what this app calls is here.
package androidx.databinding;

/** 바인딩 어댑터 묶음. 이 앱에는 어댑터가 없어 표시용 인터페이스일 뿐이다. */
public interface DataBindingComponent {
}
