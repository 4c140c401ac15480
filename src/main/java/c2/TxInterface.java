package c2;

/**
 * gives access to an editable text and tells
 * whether editing is allowed.
 */
public interface TxInterface {
  public void setTxText(String text);
  public String getTxText();
  public boolean editallowed();

}
