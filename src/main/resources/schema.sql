-- H2 (MODE=DB2) 스키마: DB2 서버 대신 사용한다.
-- 접속할 때마다 실행되므로 테이블은 없을 때만 만들고, 기본 데이터는 테이블이 비었을 때만 넣는다.
CREATE SCHEMA IF NOT EXISTS CBSCOMM;

-- DBBridge / SqlManager 의 SQL 정보
CREATE TABLE IF NOT EXISTS CBSCOMM.CT_SQL_INFO (
	BC_NO        VARCHAR(20)  NOT NULL,
	SQL_ODR      INTEGER      NOT NULL,
	SQL_NM       VARCHAR(100),
	SQL_STMT     VARCHAR(4000),
	PAGE_PER_CNT INTEGER      DEFAULT 0,
	PRIMARY KEY (BC_NO, SQL_ODR)
);
