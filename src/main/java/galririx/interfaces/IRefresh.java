package galririx.interfaces;

public interface IRefresh
{
	/**
	 * Triggered by the drawer's refresh item through MainActivityClickListener.
	 */
	void performRefresh();
}
