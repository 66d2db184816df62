package galririx.interfaces;

public interface IRefresh
{
	/**
	 * Triggered by the action bar's refresh view through MainActivityClickListener.
	 */
	void performRefresh();
}
