/*
 * Collects the parameters for a stored procedure call. Each input value and each registered output
 * parameter becomes a four-slot entry in the inherited row item list. Output positions are also
 * kept in a separate index list.
 */
package com.solsalor.fw.dbutil.dbmanager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SqlRowProcedure extends SqlRow
{

  private Logger logger = Logger.getLogger(SqlRowProcedure.class);

  /**
   * Positions registered as outputs, in registration order. Stays null until the first register
   * call, so getIndex returns null when no output was registered.
   */
  private List outIndex;

  public SqlRowProcedure()
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("start SqlRowProcedure 생성");
    }
  }

  public List getIndex()
  {
    return outIndex;
  }

  public void register(int index, int sqlType)
  {
    setIndex(index);
    setValue(index, SqlConst.OUTPARAM, new Integer(sqlType));
  }

  public void register(int index, int sqlType, int scale)
  {
    setIndex(index);
    setProcedureValue(index, SqlConst.OUTPARAM_NUM, new Integer(sqlType), new Integer(scale));
  }

  private void setIndex(int index)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("start SetOutType");
    }

    if (outIndex == null) outIndex = new ArrayList();

    outIndex.add(new Integer(index));
  }

  public void setValue(int index, int dataType, Object obj)
  {
    setProcedureValue(index, dataType, obj, null);
  }

  private void setProcedureValue(int index, int dataType, Object obj, Object scale)
  {
    // Slot layout: position, type code, value (or SQL type for outputs), and scale. Scale is null
    // except for numeric outputs registered with a scale.
    Object[] item = new Object[4];

    item[0] = new Integer(index);
    item[1] = new Integer(dataType);
    item[2] = obj;
    item[3] = scale;

    rowItems.add(item);
  }
}
