/*
 * Evaluates an infix arithmetic expression of numbers, + - * / and parentheses, and returns the
 * result as text. inPost converts the expression to postfix with an operator stack, writing tokens
 * into the shared msOut buffer with '|' before each one. calcul then splits that buffer on '|' and
 * evaluates it with a value stack. start runs the two in that order, which calcul relies on
 * because it reads only msOut.
 */
package com.solsalor.fw.dbutil.common;

import java.text.DecimalFormat;
import java.util.Stack;
import java.util.StringTokenizer;

public class Calculation {
  String msInfix;
  StringBuffer msOut = new StringBuffer();
  String msPostfix = new String();

  /**
   * For example "3+4*2" becomes "|3|4|2|*|+" and evaluates to "11".
   */
  public String start(String in) {
   
    inPost(in);
    String sValue = calcul();
    return sValue;
  }

  public String calcul() {
    msPostfix = msOut.toString();
    double val1 = 0, val2 = 0;
    StringTokenizer st = new StringTokenizer(msPostfix,"|");
    Double fResult;
    Stack stk = new Stack();
    
    while(st.hasMoreTokens()) {
      String sValue = st.nextToken();
      // A lone operator character is an operator, while a signed number such as "-3" is longer
      // than one character and so is parsed as an operand.
      if(sValue.length() == 1 && isOper(sValue.charAt(0))) {
        if(!stk.empty()) {
        	val2 = ((Double)stk.pop()).doubleValue();
          if(!stk.empty()) {
        	  val1 = ((Double)stk.pop()).doubleValue();
          } else {
            return "Invalid Operation!";
          }
        } else {
          return "Invalid Operation!";
        }
        switch(sValue.charAt(0)) {
          case '+':
            val1 += val2;
            break;
          case '-':
            val1 -= val2;
            break;
          case '/':
        	  // Division by zero gives 0 rather than infinity.
        	  if(val2 == 0.0){
        		  val1 = 0.0;
        	  }else{
        		  val1 /= val2;
        	  }
            
            break;
          case '*':
            val1 *= val2;
            break;
          default:
            return "Unknown operator";
          }
        stk.push(new Double(val1));
        } else {
            stk.push(new Double(sValue));
          }
        }
        // Empty input leaves the stack empty, so this pop throws EmptyStackException.
        fResult = (Double)stk.pop();

        // Allows up to seven rounded fraction digits with no grouping, so 2/3 prints as
        // "0.6666667" and 7/2 as "3.5".
        DecimalFormat f = new DecimalFormat("#######################0.#######");

        if(fResult.toString().trim().equals("0.0"))
        {
        	return "0";
        }
        else
        {
        	return f.format(fResult);	
        }

      	
      }


	  public String inPost(String in) {
	    boolean flag = false;
	    char ch, tmp;
	    Stack stk = new Stack();
	    StringBuffer temp = new StringBuffer();

	    for(int count = 0; count < in.length(); count++) {
	      ch = in.charAt(count);

	      // flag is true while inside an operand. A '-' outside one (at the start, after '(' or
	      // after another operator) opens a negative number instead of subtracting, so "3*-2"
	      // yields the operands 3 and -2.
	      if(!flag && ch =='-') {
	        msOut.append('|');
	        msOut.append(ch);
	        flag = true;
	        temp.append(ch);
	      } else if(isOper(ch)) {
	        flag = (ch == ')'); // ) 는 피연산자를 끝낸다
	        if(ch=='(') {
	          stk.push(new Character(ch));
	        } else if(ch==')'){
	          while (!stk.empty()) {
	            ch = ((Character)stk.pop()).charValue();
	            if(ch == '(')
	              break;
	            msOut.append('|');
	            msOut.append(ch);
	            temp.append(ch);
	          }
	        } else {
	          // Operators of equal or higher precedence are popped first, which makes
	          // equal-precedence operators left-associative: "8-3-2" gives 8 3 - 2 - and the
	          // result 3. '(' has the lowest order, so it is never popped here.
	          while(!stk.empty() && (order(ch) <= order(((Character)stk.peek()).charValue()))) {
	            tmp = ((Character)stk.pop()).charValue();
	            msOut.append('|');
	            msOut.append(tmp);
	            temp.append(tmp);
	          }
	          stk.push(new Character(ch));
	        }
	      } else {
	        if(flag) {
	          msOut.append(ch);
	        } else {
	          msOut.append('|');
	          msOut.append(ch);
	          flag = true;
	        }
	        temp.append(ch);
	      }
	    }
	    while(!stk.empty()) {
	      msOut.append('|');
	      tmp = ((Character)stk.pop()).charValue();
	      msOut.append(tmp);
	      temp.append(tmp);
	    }
	    return temp.toString();
	  }


	  static boolean isOper(char x) {
	    switch(x) {
	      case '+':
	      case '-':
	      case '*':
	      case '/':
	      case '(':
	      case ')':
	        return true;
	    }
	    return false;
	  }

	  static int order(char x) {
	    switch(x) {
	      case ')':
	      case '(':
	        return 1;
	      case '+':
	      case '-':
	        return 2;
	      case '*':
	      case '/':
	        return 3;
	    }
	    return 0;
	  }

	 

	}
